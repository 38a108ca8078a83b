/*
 * Builds the account deletion store. It resolves the eight reason labels from string resources,
 * hands them to the reducer, and registers the navigation middleware as the store's only
 * middleware. The initial state and schedulers are passed straight through.
 */
package account.deletion

import app.accountdeletion3.AccountDeletionEvent
import app.accountdeletion3.AccountDeletionState
import app.mvi.MviStore
import app.navigation3.NavigationEffects
import strings.StringProvider
import schedulers.SchedulersProvider
import com.zallavo.wallet.R

/**
 * Labels are read once, at construction. A view model created before a language change keeps
 * showing the old texts.
 */
class AccountDeletionViewModel(
    schedulersProvider: SchedulersProvider,
    initialState: AccountDeletionState,
    stringResources: StringProvider,
    accountDeletionNavigationMiddleware: NavigationEffects,
) : MviStore<AccountDeletionState, AccountDeletionEvent, app.mvi.Event, app.accountdeletion3.AccountDeletionEffect>(
    reducer = AccountDeletionReducer(
        AccountDeletionReducer.Strings(
            reasonBlocked = stringResources.getString(R.string.account_deletion_reason_blocked),
            reasonDocuments = stringResources.getString(R.string.account_deletion_reason_documents),
            reasonNoCorridor = stringResources.getString(R.string.account_deletion_reason_no_corridor),
            reasonNotNeeded = stringResources.getString(R.string.account_deletion_reason_not_nedeed),
            reasonLongPending = stringResources.getString(R.string.account_deletion_reason_long_pending),
            reasonRejectedTransactions = stringResources.getString(R.string.account_deletion_reason_rejected_transactions),
            reasonUnfavourableTerms = stringResources.getString(R.string.account_deletion_reason_unfavourable_terms),
            reasonOther = stringResources.getString(R.string.account_deletion_reason_other)
        )
    ),
    middlewares = setOf(
        accountDeletionNavigationMiddleware,
    ),
    initialState = initialState,
    schedulersProvider = schedulersProvider
)
