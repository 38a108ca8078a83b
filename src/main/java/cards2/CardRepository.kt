/*
 * Declares RxJava card lookups; both queries take a transfer direction and return a single list of
 * card payment methods.
 */
package cards2

import app.payments3.CardPaymentMethod
import app.payments3.CardStatus
import io.reactivex.Single

interface CardRepository {

    enum class TransferDirection {
        IN, OUT,
    }

    fun fetchCardsByStatus(
        direction: TransferDirection,
        cardStatusesFilter: List<CardStatus>,
    ): Single<List<CardPaymentMethod>>

    /**
     * Unlike the status query, this one narrows results to one card id.
     */
    fun fetchCardTransactions(
        cardId: String,
        direction: TransferDirection,
    ): Single<List<CardPaymentMethod>>
}
