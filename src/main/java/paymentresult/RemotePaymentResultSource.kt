package paymentresult

import app.network2.FinanceApi
import app.payment5.PaymentResultPresentation
import app.payments.data.toPresentation
import io.reactivex.Single

/** The backend's presentation of a payment's result (FinanceApi.getPaymentResult), in the given language. */
internal class RemotePaymentResultSource(private val api: FinanceApi) : PaymentResultSource {
    override fun fetchResult(id: String, language: String): Single<PaymentResultPresentation> =
        api.getPaymentResult(id, language).map { it.body.toPresentation() }
}
