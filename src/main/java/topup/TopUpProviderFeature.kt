/*
 * Loads suggested amount values for the currency of the selected destination account. It reads
 * states rather than actions. States without a destination account are skipped, and the currency
 * is extracted from the rest. Repeats of the same currency are dropped, and switchMap loads limits
 * for the newest one, emitting SuggestedValuesReceived.
 */
package topup

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.mvi.LoggingMiddleware
import app.payments3.Currency2
import app.topup.TopUpRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import suggestions.SuggestedValues

class TopUpProviderFeature(
        private val topUpRepository: TopUpRepository
) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    /**
     * distinctUntilChanged runs after map, so it compares currencies. State changes that leave the
     * currency the same do not trigger a reload.
     */
    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = states
            .filter { hasProvider(it) }
            .map { extractProvider(it) }
            .distinctUntilChanged()
            .switchMap { loadProviderLimits(it) }

    private fun hasProvider(state: TelraTorState): Boolean {
        return state.selectedDestinationAccount != null
    }

    private fun extractProvider(state: TelraTorState): Currency2.StandardCurrency {
        return state.selectedDestinationAccount!!.currency
    }

    /**
     * A failed load is replaced by never(), so neither an action nor the error reaches the store.
     * The outer stream keeps waiting for the next currency.
     */
    private fun loadProviderLimits(currency: Currency2.StandardCurrency): Observable<PaymentAction> = topUpRepository
            .loadLimits(currency)
            .map { toProviderLoaded(it) }
            .toObservable()
            .onErrorResumeNext(Observable.never())

    private fun toProviderLoaded(it: SuggestedValues): PaymentAction = PaymentAction.SuggestedValuesReceived(it)
}
