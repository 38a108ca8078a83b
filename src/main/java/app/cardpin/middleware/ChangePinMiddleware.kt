/*
 * Drives the confirmation-code screen by turning UI actions into server calls and new actions. It
 * merges four streams: resend clicks, code entry (typed digits or a code from SMS), incoming SMS
 * codes, and submit clicks that only navigate. Each request-backed stream pairs the action with
 * the latest state, builds a request from that state, and sends side effects to the `events` and
 * `navigationCommands` consumers. Request errors are handled inside each inner stream, so a failed
 * call never ends the combined stream.
 */
package app.cardpin.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.sms.SmsRepository
import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeEvent
import changepassword.confirm.ConfirmCodeRoute
import changepassword.confirm.ConfirmationState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Middleware responsible for processing actions created from UI
 */
internal class ChangePinMiddleware<S : ConfirmationState, A : ConfirmCodeAction>(
    private val changePasswordRepository: SmsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ConfirmCodeError, ConfirmCodeRoute>() {

    /**
     * Error codes that send the user to the help route with a `ResendCodeSucceeded` event, instead
     * of going through `appErrorHandler`; they are checked by both the confirm and the resend
     * error handlers.
     */
    private val allowedErrorCodes = listOf(
        "MAX_ATTEMPTS_REACHED",
        "CONFIRMATION_NOT_FOUND"
    )

    /**
     * `withLatestFrom(states)` drops any action that arrives before `states` has emitted, and
     * `switchMap` disposes an unfinished request when a newer matching action arrives.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ): Observable<A> {
        val changeResult = actions.ofType(ConfirmCodeEvent.OnResendClick::class.java)
            .withLatestFrom(states)
            .map(::toChangeRequest)
            .switchMap { submitPinChange(it, events, navigationCommands) }

        // A request is sent only when the latest state's code has exactly `CODE_LENGTH`
        // characters; for example, a 4-character code is filtered out and a 5-character code is
        // submitted.
        val confirmResult = Observable.merge(
            actions.ofType(ConfirmCodeEvent.OnDigitClick::class.java),
            actions.ofType(ConfirmCodeEvent.CodeReceivedFromSms::class.java)
        )
            .withLatestFrom(states)
            .filter { it.second.code.length == CODE_LENGTH }
            .map(::toChangeResult)
            .switchMap { submitNewPin(it, navigationCommands, events) }

        // SMS codes from the repository come out as `CodeReceivedFromSms` actions, which is the
        // type the confirm stream above listens for.
        val pinFromSms = changePasswordRepository.observeSmsCodes()
            .map(::toPinErrorAction)

        // A submit click only triggers support navigation; `emptyStream` contributes no actions,
        // and a later click replaces the previous never-ending inner stream.
        val helpEvents = actions.ofType(ConfirmCodeEvent.OnSubmitClick::class.java)
            .doOnNext { emitNavigationEvent(navigationCommands, it) }
            .switchMap { emptyStream(it) }

        // The cast is unchecked because the merged streams carry `ConfirmCodeAction` values, not
        // the generic `A`.
        return Observable.merge(
            changeResult,
            confirmResult,
            pinFromSms,
            helpEvents
        ) as Observable<A>
    }

    /**
     * Emit support screen navigation
     */
    @Suppress("UNUSED_PARAMETER")
    private fun emitNavigationEvent(
        navigationCommands: Consumer<ConfirmCodeRoute>,
        it: ConfirmCodeEvent.OnSubmitClick
    ) {
        navigationCommands.accept(ConfirmCodeRoute.ToSupport)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun emptyStream(it: ConfirmCodeEvent.OnSubmitClick): Observable<ConfirmCodeAction> {
        // `never()` neither emits nor completes, so this inner stream stays open until `switchMap`
        // replaces it.
        return Observable.never()
    }

    /**
     * Wrap a code received from SMS into an action
     */
    private fun toPinErrorAction(gotPin: String): ConfirmCodeAction {
        return ConfirmCodeEvent.CodeReceivedFromSms(gotPin)
    }

    /**
     * Submit the entered confirmation code
     */
    private fun submitNewPin(
        request: ConfirmCodeRequest,
        navigationCommands: Consumer<ConfirmCodeRoute>,
        events: Consumer<ConfirmCodeError>
    ): ObservableSource<ConfirmCodeAction> =
        changePasswordRepository.confirmCode(request)
            .doOnError(handleConfirmError(events, navigationCommands))
            .doOnComplete { emitCompleted(navigationCommands) }
            .toSingleDefault<ConfirmCodeAction>(ConfirmCodeEvent.OnBackClick)
            .onErrorReturnItem(ConfirmCodeEvent.ConfirmCodeResult.ConfirmCodeWrong(request.code))
            .toObservable()
            .startWith(ConfirmCodeEvent.ResendCodeAction.ResendCodeRequested)

    /**
     * Runs only when the confirm call completes, before `OnBackClick` is emitted.
     */
    private fun emitCompleted(navigationCommands: Consumer<ConfirmCodeRoute>) {
        navigationCommands.accept(ConfirmCodeRoute.ToBack)
    }

    /**
     * Handle submit confirmation errors
     */
    private fun handleConfirmError(
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ) = { e: Throwable ->
        if (e is CodedException && allowedErrorCodes.contains(e.code)) {
            // Allowed codes raise an event and navigate to help; any other error is first passed
            // through `appErrorHandler` and then reported as a failure event.
            events.accept(ConfirmCodeError.ResendCodeSucceeded)
            navigationCommands.accept(ConfirmCodeRoute.ToHelp)
        } else {
            events.accept(ConfirmCodeError.ConfirmCodeFailed(appErrorHandler.handle(e)))
        }
    }

    /**
     * Map action and state to the confirm request model
     */
    private fun toChangeResult(pair: Pair<Any, S>): ConfirmCodeRequest {
        // The action in the pair is ignored; both the ID and the code come from the latest state.
        return ConfirmCodeRequest(pair.second.confirmationId, pair.second.code)
    }

    /**
     * Request a new code when the user clicks on Resend Code
     */
    private fun submitPinChange(
        request: ResendCodeRequest,
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ): ObservableSource<ConfirmCodeAction> {

        // A leading action is emitted before the call. On success, a `ResendCodeReceived` action
        // with the new confirmation ID is followed by `OnScreenOpened`, which
        // `CountdownMiddleware` listens for. On error, `doOnError` performs the side effects and
        // `onErrorReturnItem` then ends the stream with one item instead of an error.
        return changePasswordRepository.resendCode(request)
            .doOnError(handleChangeError(events, navigationCommands))
            .toObservable()
            .flatMap { resendEvents(it) }
            .onErrorReturnItem(ConfirmCodeEvent.ConfirmCodeResult.ConfirmCodeSucceeded)
            .startWith(ConfirmCodeEvent.ResendCodeAction.ResendCodeCompleted)
    }

    /**
     * Produces Resend Code Events and OnScreenOpened (to start the timer again)
     */
    private fun resendEvents(response: ResendCodeResponse): ObservableSource<ConfirmCodeAction> {
        return Observable.just(ConfirmCodeEvent.ResendCodeReceived(response.confirmationId), ConfirmCodeEvent.OnScreenOpened)
    }

    /**
     * Handle resend code errors
     */
    private fun handleChangeError(
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ) = { e: Throwable ->
        if (e is CodedException && allowedErrorCodes.contains(e.code)) {
            events.accept(ConfirmCodeError.ResendCodeSucceeded)
            navigationCommands.accept(ConfirmCodeRoute.ToHelp)
        } else {
            events.accept(ConfirmCodeError.ResentCodeFailed(appErrorHandler.handle(e)))
        }
    }

    /**
     * Map action and state to the resend request model
     */
    private fun toChangeRequest(pair: Pair<Any, S>): ResendCodeRequest {
        // Only the confirmation ID is needed to request a new code.
        return ResendCodeRequest(pair.second.confirmationId)
    }

    companion object {
        /**
         * Length a code must reach before it is submitted.
         */
        private const val CODE_LENGTH = 5
    }
}
