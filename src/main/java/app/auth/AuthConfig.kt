package app.auth

import androidx.paging.PagingData
import app.payments3.AccountMetaData
import app.payments3.ActivationStatus
import app.payments3.Currency2
import app.payments3.OperationItem
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The accounts screen's data (app.accounts.middleware): the history of the selected wallet or card,
 * the balance-concealment status, and the selected account as it changes.
 */
interface AuthConfig {

    /** The operation history of the wallet account in [currency], paged. */
    fun loadWallet(currency: Currency2): Observable<PagingData<OperationItem>>

    /** The operation history of card [cardId], paged. */
    fun loadCard(cardId: String): Observable<PagingData<OperationItem>>

    fun observeActivationStatus(): Observable<ActivationStatus>

    fun setActivationStatus(status: ActivationStatus): Completable

    /** Emits whenever the wallet or its cards change. */
    fun observeAccountsUpdates(): Observable<*>

    /** The selected account's metadata, each time it changes. */
    fun observeAccountMetaData(): Observable<AccountMetaData>
}
