/*
 * Reactive contract for stored cards and payment results: removing and clearing complete without a
 * value, and getPayment may complete empty.
 */
package app.cards

import app.payment5.PaymentResult
import io.reactivex.Completable
import io.reactivex.Maybe

interface CardStorage {
    
    fun clear(): Completable

    fun removePayment(paymentIdHash: String): Completable
    
    fun getPayment(paymentIdHash: String): Maybe<PaymentResult>
    
    fun removeCard(cardId: String): Completable

    fun deleteCard(cardId: String): Completable
}
