/*
 * Assembles the sign-up MviStore over EnterEmailState from SignUpReducer and three middlewares:
 * the email-check feature, the Google sign-up feature and the analytics feature.
 */
package signup

import app.mvi.MviStore
import app.signup.SignUpAnalyticsFeature
import app.signup.SignUpFeature
import app.signup.SignUpFeatureBase
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import schedulers.SchedulersProvider

/**
 * The internal constructor can't be called from outside this Kotlin module; within it,
 * SignUpModule's factory builds the store and supplies the initial state.
 */
class SignUpStore internal constructor(
    schedulersProvider: SchedulersProvider,
    initialState: EnterEmailState,
    checkEmailMiddleware: SignUpFeature,
    googleSignUpMiddleware: SignUpFeatureBase<SignUpEvent, CredentialResult, Navigation>,
    analytics: SignUpAnalyticsFeature
) : MviStore<
        EnterEmailState,
        SignUpEvent,
        CredentialResult,
        Navigation>(
    schedulersProvider = schedulersProvider,
    reducer = SignUpReducer(),
    middlewares = setOf(
        checkEmailMiddleware,
        googleSignUpMiddleware,
        analytics
    ),
    initialState = initialState
)
