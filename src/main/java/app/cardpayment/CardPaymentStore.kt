/*
 * Assembles the card payment MVI store from a schedulers provider, a new CardPaymentReducer, a
 * middleware set holding only the injected JalvaLorMiddleware, and the initial state.
 */
package app.cardpayment

import cardpaymentmethodsmvi.JalvaLorAction
import cardpaymentmethodsmvi.JalvaLorNavigation
import cardpaymentmethodsmvi.JalvaLorUiState
import app.cardpayment.flow.JalvaLorMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * Every constructor argument is handed directly to MviStore. The reducer is created here rather
 * than injected.
 */
internal class CardPaymentStore(
    schedulersProvider: SchedulersProvider,
    jalvaLorMiddleware: JalvaLorMiddleware,
    initialState: JalvaLorUiState
) : MviStore<JalvaLorUiState, JalvaLorAction, app.mvi.Event, JalvaLorNavigation>(
    schedulersProvider,
    CardPaymentReducer(),
    setOf(jalvaLorMiddleware),
    initialState
)
