package goals

import app.payments3.Currency2
import app.payments3.OperationItem
import io.reactivex.Observable
import l4.n0_2

interface CurrencyTransactionsRepository {

    /**
     * Only transactions of the given currency are emitted.
     */
    fun observeCurrencyTransactions(currency: Currency2): Observable<n0_2<OperationItem>>
}
