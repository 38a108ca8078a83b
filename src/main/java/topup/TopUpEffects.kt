/*
 * Turns a start-up trigger, Confirm and Cancel actions and repository enabled signals into reloads
 * through TopUpRepository, each emitted as PaymentAction results. switchMap drops a reload still
 * in flight when a new trigger arrives. Each reload first emits Reset for Cancel or Idle
 * otherwise, then LoadingSuccess or a failure action.
 */
package topup

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.topup.TopUpRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TopUpEffects(
        private val topUpRepository: TopUpRepository,
        private val appErrorHandler: ErrorHandler) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    // Loads the form once at start, then again on each load/refresh action and on every repository signal.
    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>): Observable<PaymentAction> =
            Observable.merge<PaymentAction>(
                    Observable.just(PaymentAction.Confirm),
                    actions.ofType(PaymentAction.Confirm::class.java),
                    actions.ofType(PaymentAction.Cancel::class.java),
                    topUpRepository.observeEnabled()
                            .map { PaymentAction.Confirm })
                    .switchMap { action ->
                        topUpRepository.reloadTelraTor()
                                .toObservable()
                                .map<PaymentAction> { PaymentAction.LoadingSuccess(it) }
                                .onErrorReturn { toErrorAction(it, action) }
                                .startWith(if (action is PaymentAction.Cancel) PaymentAction.Reset else PaymentAction.Idle)
                    }

    /**
     * Called from onErrorReturn inside the switchMap, so a failed reload becomes an action and
     * later triggers still run. Confirm triggers, including the initial one and repository
     * signals, map to LoadingFailed, and Cancel triggers map to RefreshingFailed.
     */
    private fun toErrorAction(e: Throwable, action: PaymentAction): PaymentAction {
        // The throwable passes through the error handler first, and the failure action carries the
        // handler's result.
        val error = appErrorHandler.handle(e)
        return if (action is PaymentAction.Confirm) {
            PaymentAction.LoadingFailed(error)
        } else {
            PaymentAction.RefreshingFailed(error)
        }
    }

}
