/*
 * Sends one payment option. Because T is contravariant, a broader sender also fits narrower slots.
 */
package app.payment

import app.payment5.TransferResult
import io.reactivex.Single

interface RequestSender<in T : PaymentOption> {
    fun send(
        request: T,
    ): Single<TransferResult>
}
