/*
 * Wires the currency picker's store: CurrencySelectReducer turns each action into a new state, and
 * the two injected middlewares are passed with it as a set. setOf keeps insertion order, so
 * currencySelectMiddleware is listed first, and the starting state comes from the caller.
 */
package currency

import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.ScrollAction
import app.mvi.MviStore
import app.recipients.RecipientsEffects
import app.recipients.RemoveRecipientEffect
import schedulers.SchedulersProvider

class CurrencyStore(
    schedulersProvider: SchedulersProvider,
    initialState: CurrencySelectState,
    currencySelectMiddleware: RecipientsEffects,
    cleverTapMiddleware: RemoveRecipientEffect
) : MviStore<CurrencySelectState, CurrencySelectAction, ScrollAction, DismissAction>(
    schedulersProvider = schedulersProvider,
    reducer = CurrencySelectReducer,
    middlewares = setOf(
        currencySelectMiddleware,
        cleverTapMiddleware,
    ),
    initialState = initialState
)
