/*
 * Merges four sources into the actions returned to the loop: a back-click branch that signs in
 * again with the state's message and password, a branch that confirms a five-character title after
 * a digit or SMS code, a relay of codes observed from the repository, and a mail-click branch that
 * only navigates. Side effects go out through events and navigationCommands.
 */
package app.signin.middleware

import android.content.SharedPreferences
import app.error.ErrorHandler
import app.identification.IdentificationStatus
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.auth2.AuthApi
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.ConfirmationState
import app.signin2.NavigationAction
import app.signin2.CyviRixEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class SignInMiddleware<S : ConfirmationState, A : ConfirmationAction>
    (private val signInRepository: AuthApi, private val appErrorHandler: ErrorHandler, private val sharedPreferences: SharedPreferences) :
    LoggingMiddleware<S, A, ConfirmCodeResult, NavigationAction>() {

    // Error codes that send the user back to the phone check instead of showing an error
    private val nonRetryableErrorCodes = listOf(
        "MAX_ATTEMPTS_REACHED",
        "CONFIRMATION_NOT_FOUND",
        "LOGIN_CREDENTIALS_EXPIRED"
    )

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<A> {
        // The first two branches pair each trigger with the latest state, so a trigger before any
        // state is dropped, and switchMap disposes an in-flight request when a newer trigger
        // arrives.
        return Observable.merge(

            actions.ofType(CyviRixEvent.OnBackClicked::class.java)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    signInRepository.signIn(state.message, state.password)
                        .doOnError {
                            // A CodedException whose code is in the list sends the user to the
                            // phone check; any other error is mapped by the error handler and
                            // reported as a resend failure.
                            if (it is CodedException && nonRetryableErrorCodes.contains(it.code)) {
                                events.accept(ConfirmCodeResult.ConfirmCodeSuccess)
                                navigationCommands.accept(NavigationAction.BackToPhoneCheck(state.errorMessage))
                            } else {
                                events.accept(ConfirmCodeResult.ResentCodeFailed(appErrorHandler.handle(it)))
                            }
                        }
                        .toObservable()
                        .switchMap {
                            // A successful sign-in emits two actions in order: the wallet id and
                            // temp token, then OnResendClicked, the action CountdownMiddleware
                            // restarts its timer on.
                            Observable.just(
                                CyviRixEvent.ResendCodeReceived(
                                    it.walletId,
                                    it.tempToken
                                ),
                                CyviRixEvent.OnResendClicked
                            )
                        }
                        .onErrorReturn { error: Throwable ->
                            CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeCorrect
                        }.startWith(CyviRixEvent.ResendOutcome.ResendInProgress) as Observable<A>
                } as Observable<A>,

            Observable.merge(
                actions.ofType(CyviRixEvent.OnDigitClick::class.java)
                , actions.ofType(CyviRixEvent.CodeReceivedFromSms::class.java)
            )
                .withLatestFrom(states)
                .filter { (_, state) ->
                    state.title.length == 5
                }
                .switchMap { (_, state) ->
                    val editor = sharedPreferences.edit()
                    // The wallet id taken from buttonText is stored under a fixed key before the
                    // network call, so it stays stored even if confirmation fails.
                    editor.putString("shared_pref_wallet_id", state.buttonText)
                    editor.commit()
                    editor.apply()
                    // Confirmation and then the wallet fetch run in sequence with the returned
                    // code, after ResendInProgress is emitted first; NO_IDENT leads to
                    // identification and any other status to pass-code registration, and success
                    // maps to Dismiss.
                    signInRepository.confirmWalletCode(state.title, state.subtitle, state.buttonText)
                        .flatMap {code->  signInRepository.fetchWallet(state.buttonText, code).hide()
                            .doOnSuccess { status ->
                                navigationCommands.accept(if (status == IdentificationStatus.NO_IDENT) NavigationAction.GoToIdentification(state.buttonText, code, state.errorMessage) else
                                    NavigationAction.GoToRegisterPassCode(state.buttonText, code, state.errorMessage))
                            } }
                        .doOnError {
                            // Routing matches the sign-in branch, except that other errors count
                            // as a confirm failure and the stream then emits ConfirmCodeWrong with
                            // the title, which DebounceMiddleware turns into a delayed NoOp.
                            if (it is CodedException && nonRetryableErrorCodes.contains(it.code)) {
                                events.accept(ConfirmCodeResult.ConfirmCodeSuccess)
                                navigationCommands.accept(NavigationAction.BackToPhoneCheck(state.errorMessage))
                            } else {
                                events.accept(ConfirmCodeResult.ConfirmCodeFailed(appErrorHandler.handle(it)))
                            }
                        }
                        .map<CyviRixEvent> { CyviRixEvent.Dismiss }
                        .onErrorReturn { error: Throwable ->
                            CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeWrong(state.title)
                        }
                        .toObservable()
                        .startWith(CyviRixEvent.ResendOutcome.ResendInProgress)
                } as Observable<A>,

            signInRepository.observeEvents()
                .map { smsCode ->
                    CyviRixEvent.CodeReceivedFromSms(smsCode) as A
                },

            actions
                .ofType(CyviRixEvent.OnMailClicked::class.java)
                .doOnNext { event: CyviRixEvent.OnMailClicked ->
                    navigationCommands.accept(NavigationAction.MailTo(event.mail))
                }
                .switchMap {
                    // never keeps this branch silent: a mail click only navigates and produces no
                    // action.
                    Observable.never<A>()
                }
        )
    }


}
