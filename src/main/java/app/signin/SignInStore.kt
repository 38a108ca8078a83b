/*
 * Builds the sign-in store on MviStore, with SignInFormReducer wrapping SignInStatusReducer so
 * each SignInEvent updates both the old status state and the form widgets. The four injected
 * features are passed to the base class as its middleware set.
 */
package app.signin

import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.fenbevik.AnalyticsTrackingFeature
import app.fenbevik.RatingPromptFeature
import app.fenbevik.SignInFeature
import app.fenbevik.WalletLockFeature
import signin.ResetPasswordResult
import signin.SignInIntent
import signin.SignInNavigation
import signin.SignInState

/**
 * The internal constructor limits creation to code in the same Kotlin module, such as
 * SignInModule's factory.
 */
class SignInStore internal constructor(
    schedulersProvider: SchedulersProvider,
    signInMiddleware: SignInFeature<SignInState, SignInIntent>,
    passwordResetRequestMiddleware: WalletLockFeature<SignInState, SignInIntent>,
    wrongCredentialsMiddleware: RatingPromptFeature<SignInState, SignInIntent>,
    initialState: SignInState,
    analyticsMiddleware: AnalyticsTrackingFeature<SignInState, SignInIntent>,
) : MviStore<SignInState, SignInIntent, ResetPasswordResult, SignInNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = SignInFormReducer(SignInStatusReducer()),
    middlewares = setOf(
        signInMiddleware,
        passwordResetRequestMiddleware,
        wrongCredentialsMiddleware,
        analyticsMiddleware,
    ),
    initialState = initialState,
)
