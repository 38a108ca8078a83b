package paymentresult

import app.payment5.PaymentResultPresentation
import io.reactivex.Single

/** Loads how a payment's result screen presents it, in the given language. */
interface PaymentResultSource {
    fun fetchResult(id: String, language: String): Single<PaymentResultPresentation>
}
