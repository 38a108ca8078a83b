package signin.confirmation

import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider
import app.signin.middleware.AnalyticsFlushMiddleware
import app.signin.middleware.CountdownMiddleware
import app.signin.middleware.DebounceMiddleware
import app.signin.middleware.SignInMiddleware
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.NavigationAction
import app.signin2.CyviRixState

/**
 * CodeInputReducer handles every CyviRixEvent inside CyviRixReducer.
 * DebounceMiddleware is the one shared instance, unlike the injected middlewares. setOf keeps this
 * listed order when iterated.
 */
class CyviRixStore(
    schedulersProvider: SchedulersProvider,
    cyviRixMiddleware: SignInMiddleware<CyviRixState, ConfirmationAction>,
    resendCountdownMiddleware: CountdownMiddleware<CyviRixState, ConfirmationAction>,
    initialState: CyviRixState,
    analyticsMiddleware: AnalyticsFlushMiddleware<CyviRixState, ConfirmationAction>,
    stringProvider: StringProvider
) : MviStore<
        CyviRixState,
        ConfirmationAction,
        ConfirmCodeResult,
        NavigationAction
        >(
    schedulersProvider,
    CyviRixReducer(CodeInputReducer(), stringProvider),
    setOf(
        cyviRixMiddleware,
        resendCountdownMiddleware,
        analyticsMiddleware,
        DebounceMiddleware
    ),
    initialState
)
