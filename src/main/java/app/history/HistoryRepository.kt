/*
 * Declares how transaction history is requested by wallet and card ids and returned as a stream of
 * paged operation items.
 */
package app.history

import androidx.paging.PagingData
import app.payments3.OperationItem
import io.reactivex.Observable

interface HistoryRepository {

    data class GetHistoryRequest(
        val walletId: String,
        val cardId: String
    )

    fun fetchHistory(request: GetHistoryRequest): Observable<PagingData<OperationItem>>

}
