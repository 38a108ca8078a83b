/*
 * Transforms a paged operation stream into another, such as one with date headers added.
 */
package app.wallet.operations

import androidx.paging.PagingData
import app.payments3.OperationItem

interface PaymentItemDecorator {

    fun decorate(item: PagingData<OperationItem>): PagingData<OperationItem>

}
