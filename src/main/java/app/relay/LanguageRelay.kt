/*
 * Holds the selected AccountType in memory. select pushes into a serialized BehaviorRelay, and
 * each observer gets the latest value on subscribe and then every later one. Nothing is emitted
 * before the first select.
 */
package app.relay

import app.payments3.AccountType
import app.repository.WbankAccountRepository
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class LanguageRelay : WbankAccountRepository {

    private val relay: Relay<AccountType> = BehaviorRelay.create<AccountType>().toSerialized()

    override fun observeSelected(): Observable<AccountType> {
        return relay.hide()
    }

    override fun select(type: AccountType) {
        relay.accept(type)
    }
}
