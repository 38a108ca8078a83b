/*
 * Reloads the payment status whenever the repository's loading stream emits or a SubmitIdle action
 * arrives, and reports the outcome as SubmitResult actions. Each reload starts with InProgress,
 * carrying FULL for loading-stream triggers and REFRESH for SubmitIdle. It then emits Success with
 * the fetched response, or Error on failure. switchMap drops a reload that is still in flight when
 * a new trigger comes.
 */
package app.effects5

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import paymentapi.PaymentApi
import payment.PaymentAction
import payment.PaymentAction.SubmitResult
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction
import app.payments3.RefreshMode
import payment.card.ExternalCardPaymentInitResponse

class RefreshListEffect(
    private val repository: PaymentApi,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // The Boolean is ignored, so true and false both trigger a full reload.
        return repository.observeLoading()
            .map { _: Boolean -> RefreshMode.FULL }
            .mergeWith(
                actions.ofType(SubmitResult.SubmitIdle::class.java)
                    .map { _: SubmitResult.SubmitIdle -> RefreshMode.REFRESH }
            )
            .switchMap { refreshMode: RefreshMode ->
                repository.getStatus().toObservable()
                    .withLatestFrom(states)
                    .flatMap { (externalCardPaymentInitResponse: ExternalCardPaymentInitResponse, state: PaymentState) ->
                        buildStateChanges(
                            SubmitResult.Success(externalCardPaymentInitResponse),
                            state
                        )
                    }.onErrorReturn { t: Throwable ->
                        SubmitResult.Error(
                            errorHandler.handle(
                                t
                            )
                        )
                    }.startWith(SubmitResult.InProgress(refreshMode))
            }
    }

    private fun buildStateChanges(
        action: SubmitResult.Success,
        state: PaymentState,
    ): Observable<PaymentAction> {
        // After Success, a non-empty entered amount is replayed as OnAmountChanged, which makes
        // SubmitPaymentEffect precalculate again against the new status. With an empty amount,
        // only Success is emitted.
        val actions = mutableListOf<PaymentAction>(action)
        if (state.enteredAmount.isNotEmpty()) {
            actions.add(PaymentAction.AmountAction.OnAmountChanged(state.enteredAmount))
        }
        return Observable.fromIterable(actions)
    }
}
