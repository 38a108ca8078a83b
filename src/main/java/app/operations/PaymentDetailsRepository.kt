/*
 * Contract for payment-details screen state and a payment's content items, both looked up by id.
 * It also declares a stream that emits Unit to signal changes, and an invalidate call; both load
 * and refresh take a PaymentItemFactory and a forced flag.
 */
package app.operations

import operationdetails.OperationDetailsRepository.OperationDetailsState
import app.model2.ContentItem
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentDetailsRepository {
    fun loadPaymentDetails(id: String, paymentItemFactory: PaymentItemFactory, forced: Boolean): Single<OperationDetailsState>
    fun refreshPaymentDetails(id: String, paymentItemFactory: PaymentItemFactory, forced: Boolean): Single<OperationDetailsState>
    fun loadPaymentItems(id: String): Single<List<ContentItem>>
    fun observeChanges(): Observable<Unit>
    fun invalidate()
}
