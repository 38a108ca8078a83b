package app.accounts

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import app.datastate.Resource
import app.payments3.AccountMetaData
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The account selector's data: the accounts list with its visibility options, the selected
 * account, and the order and visibility of each account (see AccountsOverviewInteractor).
 */
interface AccountsInteractor {

    fun observeRefresh(): Observable<Unit>

    fun observeAccounts(
        initiateLoading: Boolean,
        isExternalCardsVisible: Boolean,
        isArchiveVisible: Boolean,
        isHiddenListVisible: Boolean,
        showOnlyCards: Boolean,
    ): Observable<Resource<List<AccountListItem>>>

    fun updateSelectedAccount(metaData: AccountMetaData): Completable

    fun setAccountVisible(accountItem: AccountItem, isAccountVisible: Boolean): Completable

    fun moveAccount(accountItem: AccountListItem, targetItem: AccountListItem): Completable
}
