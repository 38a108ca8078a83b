/*
 * Builds the Wbank account selection store on MviStore from five inputs: a WbankAccountReducer
 * created from the given string provider, a middleware set holding only the
 * SelectWbankAccountInteractor, the caller's initial state, and the schedulers provider.
 */
package accountselect

import accountselect.model.WbankAccountAction
import accountselect.model.WbankAccountState
import app.accountselection.SelectWbankAccountInteractor
import app.mvi.MviStore
import schedulers.SchedulersProvider
import strings.StringProvider

class WbankAccountStore(
    initialState: WbankAccountState,
    schedulersProvider: SchedulersProvider,
    stringProvider: StringProvider,
    selectWbankAccountMiddleware: SelectWbankAccountInteractor
) : MviStore<WbankAccountState, WbankAccountAction, app.mvi.Event, accountselect.model.WbankAccountNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = WbankAccountReducer(stringProvider),
    middlewares = setOf(selectWbankAccountMiddleware),
    initialState = initialState
)
