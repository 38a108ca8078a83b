/*
 * Fetches the tokenizer's public key from the payments API as the cached String value of a store
 * taking Unit arguments.
 */
package data.cards

import app.network2.PaymentsApi
import io.reactivex.Single

class CardTokenRepository(
    private val terminalV2Api: PaymentsApi
) : CardCommandBase() {

    override fun fetchRemote(args: Unit): Single<String> {
        return terminalV2Api.getTokenizerKey().map {
            it.body.publicKey
        }
    }

}
