/*
 * Turns each submit action into a password change request built from the latest state, sends it
 * through the SMS repository, and emits loading, completed or error actions back into the action
 * stream. On success it also sends a navigation command carrying the confirmation id. On failure
 * it first reports a failure event, then maps the error to an action. Because of switchMap, a new
 * submit drops the result of any request still pending.
 */
package app.changepassword

import app.changepassword2.ChangePasswordState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import password.ChangePasswordRequest
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import password.change.ChangePasswordEvent as ChangePasswordAction
import password.change.ChangePasswordError
import password.change.ChangePasswordSecondResult
import password.change.ChangePasswordSecondEvent as ChangePasswordOutcome
import password.change.WalletUnlockNavigation
import password.change.FailureAware
import password.change.NavigationEvent
import app.sms.SmsRepository

class ChangePasswordMiddleware<S : ChangePasswordState, A : ChangePasswordAction, E : FailureAware, NC : NavigationEvent>(
    private val changePasswordSecondRepository: SmsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // withLatestFrom emits nothing for a submit that arrives before the states stream has
        // produced a value.
        return actions.ofType(WalletUnlockNavigation.Submit::class.java)
            .withLatestFrom(states)
            .map { (_, state) -> state.toRequest() }
            .switchMap { changePassword(navigationCommands, events, it) }
    }

    private fun S.toRequest(): ChangePasswordRequest {
        return ChangePasswordRequest(currentPassword, passwordState.password)
    }

    private fun changePassword(
        navigationCommands: Consumer<NC>, events: Consumer<E>, request: ChangePasswordRequest
    ): Observable<A> {
        // startWith emits Loading first, then Completed follows on success; onErrorReturn turns a
        // failure into an Error action so the action stream keeps running.
        return changePasswordSecondRepository.sendChangePassword(request)
            .doOnSuccess { navigationCommands.accept(ChangePasswordError.NavigateToConfirmation(it.confirmationId) as NC) }
            .doOnError { err ->
                val error = appErrorHandler.handle(err)
                events.accept(ChangePasswordSecondResult.ChangePasswordSecondFailed(error) as E)
            }
            .map<ChangePasswordAction> { ChangePasswordOutcome.Completed }
            .onErrorReturn { it.toErrorState() }
            .toObservable()
            .startWith(ChangePasswordOutcome.Loading) as Observable<A>
    }

    /**
     * Builds the Error action that replaces a failed request, carrying the handled error; the
     * failure event has already been sent in doOnError.
     */
    private fun Throwable.toErrorState(): ChangePasswordAction {
        // set when the handled error is a coded WRONG_CREDENTIALS error
        val isFirst = this is CodedException && code == "WRONG_CREDENTIALS"
        val error = appErrorHandler.handle(this)
        return ChangePasswordOutcome.Error(error, isFirst)
    }
}
