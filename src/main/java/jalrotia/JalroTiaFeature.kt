/*
 * Builds the confirm-code store. It nests ConfirmationStateReducer inside ConfirmationReducer and
 * runs both injected middlewares plus ClickThrottleMiddleware, starting from the given initial
 * state.
 */
package jalrotia

import app.cardpin.middleware.ChangePinMiddleware
import app.cardpin.middleware.CountdownMiddleware
import app.mvi.MviStore
import app.cardpin.middleware.ClickThrottleMiddleware
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeRoute
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * Every dependency comes in through the constructor except the two reducers, which are created
 * here, and ClickThrottleMiddleware, which is used without a constructor call.
 */
internal class JalroTiaFeature(
        schedulersProvider: SchedulersProvider,
        beldaRiaMiddleware: ChangePinMiddleware<BeldaRiaState, ConfirmCodeAction>,
        resendCountdownMiddleware: CountdownMiddleware<BeldaRiaState, ConfirmCodeAction>,
        initialState: BeldaRiaState,
        stringProvider: StringProvider
) : MviStore<BeldaRiaState, ConfirmCodeAction, ConfirmCodeError, ConfirmCodeRoute>(
        schedulersProvider = schedulersProvider,
        reducer = ConfirmationReducer(ConfirmationStateReducer(), stringProvider),
        middlewares = setOf(
                beldaRiaMiddleware,
                resendCountdownMiddleware,
                ClickThrottleMiddleware
        ),
        initialState = initialState
)
