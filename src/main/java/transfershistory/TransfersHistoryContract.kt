package transfershistory

import androidx.paging.PagingData
import app.payments3.OperationItem
import io.reactivex.Observable

/** What app.wallet3.TransfersHistoryRepository serves (its members as it overrides them). */
interface TransfersHistoryContract {
    fun setLoading(state: Boolean)
    fun observeTransfers(singlePageLoading: Boolean): Observable<PagingData<OperationItem>>
}
