/*
 * Contract for a paged, observable stream of operations filtered to one currency.
 */
package goals

import app.payments3.Currency2
import app.payments3.OperationItem
import io.reactivex.Observable
import androidx.paging.PagingData

interface CurrencyTransactionsRepository {

    fun observeCurrencyTransactions(currency: Currency2): Observable<PagingData<OperationItem>>
}
