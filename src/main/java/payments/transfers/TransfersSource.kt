/*
 * Contract for streaming paged transfer items, optionally limited to one page.
 */
package payments.transfers

import androidx.paging.PagingData
import app.payments3.OperationItem
import io.reactivex.Observable

interface TransfersSource {

    fun loadTransfers(singlePageLoading: Boolean): Observable<PagingData<OperationItem>>
}
