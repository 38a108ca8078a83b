/*
 * Sets up MviStore for a ForgotPasswordMailSentState with an IdentityReducer and an empty
 * middleware set, and leaves the action and navigation type parameters as Any.
 */
package account

import app.forgotpassword2.ForgotPasswordMailSentState
import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider

class AccountStore constructor(
    schedulersProvider: SchedulersProvider,
    initialState: ForgotPasswordMailSentState
) : MviStore<
        ForgotPasswordMailSentState,
        Any,
        app.mvi.Event,
        Any>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = initialState
)
