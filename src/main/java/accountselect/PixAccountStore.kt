/*
 * Builds the Pix account selection store on MviStore from five inputs: a PixAccountReducer created
 * from the given string provider, a middleware set holding only the SelectPixAccountInteractor,
 * the caller's initial state, and the schedulers provider.
 */
package accountselect

import accountselect.model.PixAccountAction
import accountselect.model.PixAccountState
import app.accountselection.SelectPixAccountInteractor
import app.mvi.MviStore
import schedulers.SchedulersProvider
import strings.StringProvider

class PixAccountStore(
    initialState: PixAccountState,
    schedulersProvider: SchedulersProvider,
    stringProvider: StringProvider,
    selectPixAccountMiddleware: SelectPixAccountInteractor
) : MviStore<PixAccountState, PixAccountAction, app.mvi.Event, accountselect.model.PixAccountNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = PixAccountReducer(stringProvider),
    middlewares = setOf(selectPixAccountMiddleware),
    initialState = initialState
)
