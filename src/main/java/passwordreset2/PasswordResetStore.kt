/*
 * An MviStore for the change-expired-password state. It only passes its dependencies to the base
 * class: the given initial state, the schedulers, PasswordResetReducer and a set of three
 * middlewares. It adds no behaviour of its own, so MviStore decides how events move through the
 * reducer and the middlewares.
 */
package passwordreset2

import app.middleware2.AnalyticsMiddleware
import app.middleware2.CloseMiddleware
import app.middleware2.SignInMiddleware
import app.mvi.MviStore
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import schedulers.SchedulersProvider

class PasswordResetStore(
    schedulersProvider: SchedulersProvider,
    navigationMiddleware: CloseMiddleware,
    passwordResetRequestMiddleware: SignInMiddleware<ChangeExpiredPasswordState, PasswordResetEvent>,
    reducer: PasswordResetReducer,
    initialState: ChangeExpiredPasswordState,
    analyticsMiddleware: AnalyticsMiddleware,
) : MviStore<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation>(
    initialState = initialState,
    schedulersProvider = schedulersProvider,
    reducer = reducer,
    middlewares = setOf(
        analyticsMiddleware,
        navigationMiddleware,
        passwordResetRequestMiddleware
    )
)
