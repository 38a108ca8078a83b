package app.payments.data

import app.network2.FinanceApi
import app.payment5.PaymentResultPresentation
import io.reactivex.Single
import paymentresult.PaymentResultSource

/** How a payment's result screen presents it, as the finance API tells it in the given language. */
internal class RemotePaymentResultSource(private val bffApi: FinanceApi) : PaymentResultSource {
    override fun fetchResult(id: String, language: String): Single<PaymentResultPresentation> =
        bffApi.getPaymentResult(id, language).map { it.body.toPresentation() }
}
