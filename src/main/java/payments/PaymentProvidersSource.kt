/*
 * Offers a stream of the enabled flag and a one-shot fetch of payment methods for a category.
 */
package payments

import app.payments2.PaymentMethod
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentProvidersSource {
    fun observeEnabled(): Observable<Boolean>
    fun fetchProviders(request: PaymentProvidersRequest): Single<List<PaymentMethod>>
}
