/*
 * MVI store for the PIN-change screen that runs PinEvents through ChangePinReducer, with the
 * CardsEpic as its only middleware, starting from the given state on the provided schedulers.
 */
package app.changepin

import app.cards2.CardsEpic
import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.PinEvent
import app.mvi.MviStore
import schedulers.SchedulersProvider

class ChangePinStore(
    schedulersProvider: SchedulersProvider,
    initialState: CardChangePinCodeState,
    changePinCodeCheckMiddleware: CardsEpic
) : MviStore<CardChangePinCodeState, PinEvent, app.mvi.Event, app.cardpin.state.VerifyResult>(
    schedulersProvider,
    ChangePinReducer,
    setOf(changePinCodeCheckMiddleware),
    initialState
)
