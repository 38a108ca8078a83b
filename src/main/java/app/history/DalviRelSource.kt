package app.history

import androidx.paging.PagingData
import app.payments3.Currency2
import app.payments3.OperationItem
import io.reactivex.Observable
import io.reactivex.Single
import option.Option

/**
 * The wallet's operation history: the paged operations (of one currency, or all), and the
 * operation a new wallet was invited with, read with the registration token.
 */
interface DalviRelSource {
    fun observeHistory(currency: Currency2?): Observable<PagingData<OperationItem>>

    fun getCalleLio(apiToken: String): Single<Option<DalviRelResponse>>
}
