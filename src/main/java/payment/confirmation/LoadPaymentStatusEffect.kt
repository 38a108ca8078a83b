/*
 * Asks the repository for the payment status each time ChangeNumberClicked arrives, using the
 * payment id hash and confirmation id from the latest state. switchMap replaces any lookup still
 * running. A success produces ResendCodeReceived with the result, followed by ScreenOpened. A
 * failure sends ResentCodeFailed through events and emits ResendFailed.
 */
package payment.confirmation

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import paymentconfirmation.PaymentConfirmationSource

class LoadPaymentStatusEffect(
    private val paymentConfirmationRepository: PaymentConfirmationSource,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation>() {

    override fun bind(
        states: Observable<ZaltaVoState>,
        actions: Observable<ConfirmationEvent>,
        events: Consumer<ConfirmationOutcome>,
        navigationCommands: Consumer<ResultNavigation>,
    ): Observable<ConfirmationEvent> =
            actions.ofType(ConfirmationEvent.ChangeNumberClicked::class.java)
                    .withLatestFrom(states)
                    .switchMap { loadPaymentStatus(events, it) }

    private fun loadPaymentStatus(
        events: Consumer<ConfirmationOutcome>,
        pair: Pair<ConfirmationEvent.ChangeNumberClicked, ZaltaVoState>,
    ): Observable<ConfirmationEvent> {
        val (_, state) = pair

        // FailureTerminal is emitted before the request starts. The ScreenOpened that follows a
        // success is the action CountdownEffect listens for, so a successful lookup restarts the
        // 60-second timer. doOnError reports through events before onErrorReturn turns the error
        // into ResendFailed, so the returned stream does not terminate with an error.
        return paymentConfirmationRepository.getPaymentStatus(state.paymentIdHash, state.confirmationId)
                .doOnError { events.accept(ConfirmationOutcome.ResentCodeFailed(appErrorHandler.handle(it))) }
                .toObservable()
                .flatMap { 
                    Observable.just(
                            ConfirmationEvent.ResendCodeReceived(it),
                            ConfirmationEvent.ScreenOpened
                    ) 
                }
                .onErrorReturn { ConfirmationEvent.ResendEvent.ResendFailed }
                .startWith(ConfirmationEvent.TerminalEvent.FailureTerminal)
    }
}
