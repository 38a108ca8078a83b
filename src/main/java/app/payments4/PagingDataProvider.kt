/*
 * Exposes a stream of paged operation items for observers to collect.
 */
package app.payments4

import androidx.paging.PagingData
import app.payments3.OperationItem
import io.reactivex.Observable

interface PagingDataProvider {
    val pagingData: Observable<PagingData<OperationItem>>
}
