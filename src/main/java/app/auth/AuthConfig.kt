package app.auth

import androidx.paging.PagingData
import app.datastate.Resource
import app.model2.PaymentAccount
import app.payments3.AccountMetaData
import app.payments3.ActivationStatus
import app.payments3.Currency2
import app.payments3.OperationItem
import app.wallet3.InAppReviewManagerWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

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

    /** Whether an in-app review is due: the wrapper holds a review manager only then. */
    fun getInAppReview(): Single<InAppReviewManagerWrapper>

    /** The wallet's accounts and its cards, loading/failed/loaded, each time they change. */
    fun observeAccounts(): Observable<Resource<List<PaymentAccount>>>
}
