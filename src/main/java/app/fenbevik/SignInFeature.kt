/*
 * Signs the user in when OnProceedClicked arrives, using the phone number and password from the
 * latest state. The request yields OnForgotPasswordClicked first and then OnRetryClicked on
 * success. On failure it yields FailedWithWrongCredential for the LOGIN_WRONG_CREDENTIALS code and
 * OnBackClicked for anything else. Success stores the wallet id in SharedPreferences and navigates
 * to confirmation. Failures are first routed by routeSignInError to a navigation command or a
 * Failed event, and only then turned into an action.
 */
package app.fenbevik

import android.content.SharedPreferences
import app.auth2.AuthApi
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.payments3.PasswordResetError
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import signin.ResetPasswordResult
import signin.SignInData
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInNavigation

internal class SignInFeature<S : SignInData, A : SignInIntent>(
    private val signInRepository: AuthApi,
    private val appErrorHandler: ErrorHandler,
    private val sharedPreferences: SharedPreferences,
): LoggingMiddleware<S, A, ResetPasswordResult, SignInNavigation>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ResetPasswordResult>,
        navigationCommands: Consumer<SignInNavigation>
    ): Observable<A> {
        return actions.ofType<SignInEvent.OnProceedClicked>()
            .withLatestFrom(states)
            .switchMap { (_, data) ->
                signInRepository
                    .signIn(data.phoneNumber, data.password)
                    .doOnSuccess {
                        // The wallet id is written to SharedPreferences before the confirmation
                        // navigation command is accepted.
                        sharedPreferences.edit().let { editor ->
                            editor.putString(
                                "shared_pref_wallet_id",
                                it.walletId
                            )
                            editor.commit()
                            editor.apply()
                        }

                        navigationCommands.accept(
                            SignInNavigation.GoToConfirmation(
                                data.phoneNumber,
                                data.password,
                                it.walletId,
                                it.tempToken,
                                data.serializedNextAction
                            )
                        )
                    }
                    .doOnError {
                        // doOnError runs before onErrorReturn below, so each failure first
                        // produces its navigation command or event and then also becomes an
                        // action.
                        routeSignInError(
                            phone = data.phoneNumber,
                            error = it,
                            navigationCommands = navigationCommands,
                            events = events
                        )
                    }
                    .map<A> { SignInEvent.OnRetryClicked as A }
                    .onErrorReturn {
                        // A wrong-credential CodedException that is not a PasswordResetError has
                        // already passed through the else branch of routeSignInError, so it
                        // produces both a Failed event and this action. FailedWithWrongCredential
                        // is the action type RatingPromptFeature reacts to.
                        if (it is CodedException && it.code == "LOGIN_WRONG_CREDENTIALS") {
                            SignInEvent.FailedWithWrongCredential(
                                message = appErrorHandler.handle(it).message
                            ) as A
                        } else {
                            SignInEvent.OnBackClicked as A
                        }
                    }
                    .toObservable()
                    .startWith(SignInEvent.OnForgotPasswordClicked as A)
            }
    }

    private fun routeSignInError(
        phone: String,
        error: Throwable,
        navigationCommands: Consumer<SignInNavigation>,
        events: Consumer<ResetPasswordResult>
    ) {
        // Branches are checked in order. A PasswordResetError opens the expired-reset confirmation
        // with its request id, confirmation id and token. A CodedException whose code is in
        // refreshRequiredCodes navigates to GoToHome. Anything else is sent as a Failed event
        // carrying the handled error.
        when {
            error is PasswordResetError -> navigationCommands.accept(
                SignInNavigation.GoToExpiredPasswordResetConfirmation(
                    phone,
                    error.requestId,
                    error.confirmationId,
                    error.passwordResetToken,
                )
            )

            error is CodedException && error.code in refreshRequiredCodes ->
                navigationCommands.accept(SignInNavigation.GoToHome)

            else -> events.accept(ResetPasswordResult.Failed(appErrorHandler.handle(error)))
        }
    }

    private companion object {
        /**
         * These error codes send the user to GoToHome instead of raising a Failed event.
         */
        val refreshRequiredCodes = setOf(
            "DOCUMENT_REFRESH_REQUIRED_BASIC",
            "DOCUMENT_REFRESH_REQUIRED_PLUS",
        )
    }
}
