package transfershistory

import androidx.paging.PagingData as DataResource
import app.payments3.OperationItem
import io.reactivex.Observable

/** What app.wallet3.TransfersHistoryRepository serves (its members as it overrides them). */
interface TransfersHistoryContract {
    fun setLoading(state: Boolean)
    fun observeTransfers(singlePageLoading: Boolean): Observable<DataResource<OperationItem>>
}
