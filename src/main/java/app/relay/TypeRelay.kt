/*
 * Keeps the chosen PixKeyType in memory. New subscribers get the most recent selection at once and
 * every later one; before any select they receive nothing.
 */
package app.relay

import app.payments3.PixKeyType
import app.repository.PixAccountRepository
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class TypeRelay : PixAccountRepository {

    private val relay: Relay<PixKeyType> = BehaviorRelay.create<PixKeyType>().toSerialized()

    override fun observeSelected(): Observable<PixKeyType> {
        return relay.hide()
    }

    override fun select(type: PixKeyType) {
        relay.accept(type)
    }
}
