package operationdetails

import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.LatLon
import app.payments3.OperationItem
import app.payments3.PaymentSystem
import app.payments3.ProductChannel
import app.payments3.TransactionDetails
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The details of one operation (card, wallet, transfer or goal payment), the note and location
 * rows that go with them, and the signals that ask the screen to reload.
 */
interface OperationDetailsRepository {

    /** The rows of one operation's details screen and what its header shows. */
    data class OperationDetailsState(
        val details: List<TransactionDetails>,
        val statusToShow: OperationStatus? = null,
        val icon: Avatar? = null,
        val category: CategoryStyle? = null,
        val paymentSystem: PaymentSystem? = null,
        val mpaySystem: PaymentSystem? = null,
        val isTransfer: Boolean = false,
        val isLoading: Boolean = false,
        val isFailed: Boolean = false,
    ) {
        val status: OperationStatus? get() = statusToShow
    }

    typealias OperationDetails = OperationDetailsState

    fun loadItemDetails(item: OperationItem.CardOperation, type: ProductChannel): Single<OperationDetailsState>

    /** Emits when the default operations change and the details should be reloaded. */
    fun observeDefaultUpdates(): Observable<Unit>

    fun loadPaymentDetails(id: String, forced: Boolean): Single<OperationDetailsState>

    /** The locations picked for an operation's note. */
    fun observePlaces(): Observable<LatLon>

    fun loadGoalsPaymentDetails(id: String, forced: Boolean): Single<OperationDetailsState>

    /** Reloads a transfer's details from the transfers' side. */
    fun reloadPaymentDetails(id: String, forced: Boolean): Single<OperationDetailsState>

    fun updateOperationNote(operationId: String, location: LatLon): Completable

    fun getCardOperationDetails(type: ProductChannel, item: OperationItem.CardOperation): Single<OperationDetailsState> =
        loadItemDetails(item, type)

    fun getWalletOperationDetails(id: String, forced: Boolean): Single<OperationDetailsState> = loadPaymentDetails(id, forced)

    fun getTransactionOperationDetails(id: String, forced: Boolean): Single<OperationDetailsState> = reloadPaymentDetails(id, forced)

    fun getGoalOperationDetails(id: String, forced: Boolean): Single<OperationDetailsState> = loadGoalsPaymentDetails(id, forced)

    fun loadDetails(): Observable<Unit> = observeDefaultUpdates()

    fun observeDetails(): Observable<LatLon> = observePlaces()

    fun fetchDetails(operationId: String, location: LatLon): Completable = updateOperationNote(operationId, location)
}
