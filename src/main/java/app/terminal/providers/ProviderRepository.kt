/*
 * Contract for fetching the payment methods that match a providers request.
 */
package app.terminal.providers

import app.payments2.PaymentMethod
import io.reactivex.Single
import payments.PaymentProvidersRequest

interface ProviderRepository {
    fun loadProviders(request: PaymentProvidersRequest): Single<List<PaymentMethod>>
}
