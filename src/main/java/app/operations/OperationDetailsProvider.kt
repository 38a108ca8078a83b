/*
 * Contract that turns a card operation and its product channel into details-screen state,
 * delivered as a Single.
 */
package app.operations

import operationdetails.OperationDetailsRepository.OperationDetailsState
import app.payments3.OperationItem
import app.payments3.ProductChannel
import io.reactivex.Single

interface OperationDetailsProvider {

    fun loadDetails(
        item: OperationItem.CardOperation,
        type: ProductChannel
    ): Single<OperationDetailsState>

}
