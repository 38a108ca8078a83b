package store

import account.selector.AccountListItem
import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import app.accounts.AccountsInteractor
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.mvi.Reducer
import cards.middleware.CardActionProcessor
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import schedulers.SchedulersProvider

/**
 * The account selector's store: the list comes in through AccountSelectorItemsUpdate (from
 * AccountItemsMiddleware), and taps, row actions and drags go to CardActionProcessor.
 */
class StateStore(
    schedulersProvider: SchedulersProvider,
    cardActionProcessor: CardActionProcessor,
    initialState: AccountSelectorState,
    accountItemsMiddleware: AccountItemsMiddleware,
) : MviStore<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation>(
    schedulersProvider,
    AccountSelectorReducer,
    setOf(cardActionProcessor, accountItemsMiddleware),
    initialState
)

/** Loads the list when the screen opens, on pull-to-refresh (Empty) and when a section's row opens or folds it, with the state's options. */
class AccountItemsMiddleware(
    private val accountsInteractor: AccountsInteractor,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation>() {
    override fun bind(
        states: Observable<AccountSelectorState>,
        actions: Observable<AccountSelectorEvent>,
        events: Consumer<AccountSelectorResult>,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ): Observable<AccountSelectorEvent> =
        actions.filter { it is AccountSelectorEvent.Empty || it is AccountSelectorEvent.ItemClick && (it.item is AccountListItem.SectionItem || it.item is AccountListItem.HiddenListItem) }
            .startWith(AccountSelectorEvent.Empty)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                accountsInteractor.observeAccounts(true, state.isExternalCardsVisible, state.isArchiveVisible, state.isHiddenListVisible, state.showOnlyCards)
                    .map<AccountSelectorEvent> { AccountSelectorEvent.AccountSelectorItemsUpdate(it.data ?: state.items, it.error?.let { e -> errorHandler.handle(e) }, it.isLoading) }
                    .onErrorReturn { AccountSelectorEvent.AccountSelectorItemsUpdate(state.items, errorHandler.handle(it), false) }
            }
}

internal object AccountSelectorReducer : Reducer<AccountSelectorState, AccountSelectorEvent> {
    override fun reduce(action: AccountSelectorEvent, state: AccountSelectorState): AccountSelectorState = when (action) {
        is AccountSelectorEvent.AccountSelectorItemsUpdate -> state.copy(
            items = action.items,
            itemsError = action.itemsError,
            itemsInProgress = action.itemsInProgress
        )
        // The archive's, the other cards' and the hidden list's rows open or fold their rows.
        is AccountSelectorEvent.ItemClick -> when (action.item) {
            is AccountListItem.SectionItem.SectionTitle -> state.copy(isArchiveVisible = !state.isArchiveVisible)
            is AccountListItem.SectionItem.SectionSubtitle -> state.copy(isExternalCardsVisible = !state.isExternalCardsVisible)
            is AccountListItem.HiddenListItem -> state.copy(isHiddenListVisible = !state.isHiddenListVisible)
            else -> state
        }
        // The adapter has already moved the row; the state follows so that a drop reads the same order.
        is AccountSelectorEvent.ItemMove -> state.copy(
            items = state.items.toMutableList().apply { add(action.moveEndPosition, removeAt(action.moveStartPosition)) }
        )
        else -> state
    }
}
