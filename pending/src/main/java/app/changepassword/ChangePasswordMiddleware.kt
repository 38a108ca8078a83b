package app.changepassword

import app.changepassword2.ChangePasswordState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import bw.AccountHistoryLoadingOverlayBinding
import password.ChangePasswordRequest
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import password.change.ChangePasswordAction
import password.change.ChangePasswordError
import password.change.ChangePasswordFailed
import password.change.ChangePasswordOutcome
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
        // switchMap drops an in-flight request when a new Submit arrives, and withLatestFrom
        // ignores a Submit sent before any state has been emitted.
        return actions.ofType(ChangePasswordOutcome.Submit::class.java)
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
        // Loading is emitted first. On failure the error is handled twice: doOnError sends a
        // failure event, then onErrorReturn turns it into an Error action so it never reaches the
        // outer stream.
        return changePasswordSecondRepository.sendChangePassword(request)
            .doOnSuccess { navigationCommands.accept(ChangePasswordError.ShowErrorMessage(it.confirmationId) as NC) }
            .doOnError { err ->
                val error = appErrorHandler.handle(err)
                events.accept(ChangePasswordFailed.Error(error) as E)
            }
            .map { it.toLoadingState() }
            .onErrorReturn { it.toErrorState() }
            .toObservable()
            .startWith(ChangePasswordOutcome.Loading) as Observable<A>
    }

    /**
     * The response body is unused, so every success maps to Success.
     */
    private fun AccountHistoryLoadingOverlayBinding.toLoadingState(): ChangePasswordAction = ChangePasswordOutcome.Success

    private fun Throwable.toErrorState(): ChangePasswordAction {
        // set when the handled error is a coded WRONG_CREDENTIALS error
        var isFirst = false
        // The mapper only records the flag, and isFirst is read only after handle returns.
        val error = appErrorHandler.handle(this, customErrorMapper = { cause ->
            isFirst = cause is CodedException && cause.code == "WRONG_CREDENTIALS"
            null
        })
        return ChangePasswordOutcome.Error(error, isFirst)
    }
}
