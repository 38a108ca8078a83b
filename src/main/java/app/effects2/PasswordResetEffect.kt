/*
 * Verifies the entered reset code whenever a digit is clicked or a code arrives from SMS, using
 * the latest state's buttonText, title and description. A successful verification emits
 * CheckConfirmation, which CheckStatusEffect handles next. A failure is reported through events
 * and navigation and then emits ConfirmationTimerStart. Each verification is preceded by
 * ConfirmationErrorDismiss, and switchMap drops an earlier verification when a new trigger passes
 * the filter.
 */
package app.effects2

import app.error.ErrorHandler
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import app.password.PasswordResetApi
import app.payments3.CodedException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class PasswordResetEffect<S : ConfirmationScreenState, A : ConfirmationAction>(
    private val repository: PasswordResetApi,
    private val appErrorHandler: ErrorHandler) :
    LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    /**
     * Error codes compared against CodedException.code in the error branch below.
     */
    private companion object {
        const val PASSWORD_RESET_REQUEST_EXPIRED = "PASSWORD_RESET_REQUEST_EXPIRED"
        const val MAX_ATTEMPTS_REACHED = "MAX_ATTEMPTS_REACHED"
        const val PASSWORD_RESET_REQUEST_STATUS_WRONG = "PASSWORD_RESET_REQUEST_STATUS_WRONG"
    }

    // Error codes after which the reset flow cannot continue
    private val errorCodes = listOf(
        PASSWORD_RESET_REQUEST_EXPIRED,
        MAX_ATTEMPTS_REACHED,
        PASSWORD_RESET_REQUEST_STATUS_WRONG)

    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        return Observable.merge(
            actions.ofType(ConfirmationEvent.OnDigitClick::class.java),
            actions.ofType(ConfirmationEvent.CodeReceivedFromSms::class.java))
            .withLatestFrom(states)
            .filter { it.second.description.length == 5 }
            .switchMap { pair ->
                val state = pair.second
                repository.verifyResetCode(state.buttonText, state.title, state.description)
                    .doOnError {
                        // A listed code ends the flow with GoToSignIn: STATUS_WRONG reports
                        // ConfirmationSuccess, and the other two report a fatal error. Any other
                        // error counts as success once state.step is 3 or more. Below that, the
                        // error reports ConfirmCodeFailed and sends no navigation. For example, a
                        // network error at step 2 gives ConfirmCodeFailed, while at step 3 it
                        // reports success and navigates to sign-in.
                        if (it is CodedException
                            && errorCodes.contains(it.code)) {
                            if (it.code == PASSWORD_RESET_REQUEST_STATUS_WRONG) {
                                events.accept(ConfirmationResult.ConfirmationSuccess)
                            } else {
                                events.accept(ConfirmationResult.FatalErrorOnConfirmation(appErrorHandler.handle(it)))
                            }
                            navigationCommands.accept(ConfirmationNavigation.GoToSignIn)
                        } else {
                            if (state.step >= 3) {
                                events.accept(ConfirmationResult.ConfirmationSuccess)
                                navigationCommands.accept(ConfirmationNavigation.GoToSignIn)
                            } else {
                                events.accept(ConfirmationResult.ConfirmCodeFailed(appErrorHandler.handle(it)))
                            }
                        }
                    }
                    .map {
                        ConfirmationEvent.CheckConfirmation(it) as A
                    }
                    .onErrorReturnItem(ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStart as A)
                    .toObservable()
                    .startWith(
                        ConfirmationEvent.ConfirmationErrorEvent.ConfirmationErrorDismiss as A)
            }
    }
}
