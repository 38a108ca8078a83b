/*
 * Submits a confirmed withdrawal once a successful precalculation is in the state. Each
 * PrecalcInProgress action is paired with the latest state, and the pair goes on only if that
 * state's last precalc result is a Success. Its id and the payment comment then go to the
 * repository, and the outcome comes back as PrecalcState actions. Errors are also pushed as a
 * PaymentSubmitError event, and a success triggers navigation. Because of switchMap, a newer
 * PrecalcInProgress drops an in-flight submit, and that submit's side effects never fire.
 */
package app.payment.contacts

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.p2p.withdrawal.IxviLixRepository
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class ConfirmWithdrawalProcessor(private val repository: IxviLixRepository,
                                 private val errorHandler: ErrorHandler) : LoggingMiddleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation>() {

    override fun bind(
            states: Observable<IxviLixState>,
            actions: Observable<WalletAction>,
            events: Consumer<PaymentSubmitState>,
            navigationCommands: Consumer<PaymentNavigation>): Observable<WalletAction> {

        // withLatestFrom emits nothing until states has emitted at least once, so actions that
        // arrive earlier are lost rather than queued.
        return actions.ofType(WalletAction.PrecalcState.PrecalcInProgress::class.java)
                .withLatestFrom(states)
                .filter(::isConfirmable)
                .switchMap { actionPair ->
                    confirmWithdrawal(events, navigationCommands, actionPair)
                }
    }

    private fun isConfirmable(pair: Pair<WalletAction.PrecalcState.PrecalcInProgress, IxviLixState>) =
            pair.second.lastPrecalcResult is TransferResult.Success

    private fun confirmWithdrawal(events: Consumer<PaymentSubmitState>,
                                  navigationCommands: Consumer<PaymentNavigation>,
                                  pair: Pair<WalletAction.PrecalcState.PrecalcInProgress, IxviLixState>): Observable<WalletAction.PrecalcState> {
        val (_, state) = pair
        // The cast holds because isConfirmable already let through only pairs whose
        // lastPrecalcResult is a Success.
        val precalcResult = state.lastPrecalcResult as TransferResult.Success
        // Emission order is PrecalcIdle first, then PrecalcReset on success or Error on failure.
        // On failure, the error event is sent before the Error action, because doOnError runs
        // ahead of onErrorReturn.
        return repository.sendRequest(SubmitPaymentRequest(precalcResult.id, state.paymentComment))
                .doOnError { error -> notifyConfirmError(events, error) }
                .doOnSuccess { result -> notifyConfirmSuccess(state, navigationCommands, result) }
                .map(::toConfirmedAction)
                .toObservable()
                .onErrorReturn(::toConfirmErrorAction)
                .startWith(WalletAction.PrecalcState.PrecalcIdle)
    }

    private fun notifyConfirmError(events: Consumer<PaymentSubmitState>,
                                   error: Throwable) =
            events.accept(PaymentSubmitState.PaymentSubmitError(errorHandler.handle(error)))

    private fun notifyConfirmSuccess(state: IxviLixState,
                                     navigationCommands: Consumer<PaymentNavigation>,
                                     result: SubmitPaymentResponse) {
        val user = state.externalUser
        // A temporary external user is sent to the GoToCalleLio screen with their phone. Any other
        // case, including no external user at all, goes to the payment result for the response id
        // and status.
        if (user != null && user.isTemporaryUser) {
            navigationCommands.accept(PaymentNavigation.GoToCalleLio(user.userPhone))
        } else {
            navigationCommands.accept(PaymentNavigation.GoToPaymentResult(result.id, result.status))
        }
    }

    private fun toConfirmedAction(result: SubmitPaymentResponse): WalletAction.PrecalcState =
            WalletAction.PrecalcState.PrecalcReset

    /**
     * This passes false as the second argument to handle, unlike notifyConfirmError, which turns
     * the same kind of error into an event.
     */
    private fun toConfirmErrorAction(error: Throwable): WalletAction.PrecalcState =
            WalletAction.PrecalcState.Error(errorHandler.handle(error, false))


}
