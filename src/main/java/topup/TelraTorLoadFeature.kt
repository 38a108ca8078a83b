/*
 * Loads the TelraTor value whenever the destination account changes. bind keeps
 * OnDestinationAccountChanged actions and drops any action equal to the one before it. switchMap
 * then calls loadTelraTor, so only the newest change's load reaches the store, as either
 * LoadingSuccess or LoadingFailed.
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

class TelraTorLoadFeature(
        private val topUpRepository: TopUpRepository,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = actions
            .ofType(PaymentAction.OnDestinationAccountChanged::class.java)
            .distinctUntilChanged()
            .switchMap { loadTelraTor(it) }

    /**
     * The action argument is not read; it only triggers the load. onErrorReturn turns a failed
     * load into an action, so the error does not terminate the bind stream.
     */
    private fun loadTelraTor(it: PaymentAction.OnDestinationAccountChanged): Observable<PaymentAction> = topUpRepository
            .loadTelraTor()
            .toObservable()
            .map<PaymentAction> { PaymentAction.LoadingSuccess(it) }
            .onErrorReturn { toFormError(it) }

    private fun toFormError(it: Throwable): PaymentAction = PaymentAction.LoadingFailed(appErrorHandler.handle(it))
}
