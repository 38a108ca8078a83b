/*
 * Submits the top-up when a RefreshResult.Idle action arrives and the latest state holds a
 * successful precalculation. bind pairs each Idle with the latest state and keeps the pair only
 * when lastPrecalcAction is LoadResult.Success. It then builds a FormInput from the state, and
 * switchMap runs submitPayment. Loading is emitted first. A successful submit navigates to the
 * payment result and emits Empty. A failure sends an OnTopUpError event and emits an Error action.
 */
package topup

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments2.PaymentProviderType
import app.rx.filterDigits
import app.topup.TopUpRepository
import app.topup.TopUpSubmitResponse
import app.forms.FormInput
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class TopUpConfirmFeature(
        private val topUpRepository: TopUpRepository,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = actions
            .ofType(PaymentAction.RefreshResult.Idle::class.java)
            .withLatestFrom(states)
            .filter { isCardPayment(it) }
            .map { toPaymentRequest(it) }
            .switchMap { submitPayment(navigationCommands, events, it) }

    /**
     * Relies on isCardPayment having passed, so the cast to LoadResult.Success holds. The amount
     * sent is the precalculated total, not the entered text. A selected destination account is
     * required, because the !! throws otherwise.
     */
    private fun toPaymentRequest(pair: Pair<PaymentAction.RefreshResult.Idle, TelraTorState>): FormInput {
        with (pair.second) {
            val id = selectedSourceProviderAlias.providerId
            val currency = selectedDestinationAccount!!.currency
            val amount = (lastPrecalcAction as PaymentAction.LoadResult.Success).result.total
            // Picks the client id by provider type. FROM_QIWI uses sourceDetailsPhoneNumber passed
            // through filterDigits. FROM_YANDEX uses the trimmed text. FROM_CARD uses null. Any
            // other type throws UnsupportedOperationException.
            val clientId = when (selectedSourceProviderAlias) {
                PaymentProviderType.FROM_QIWI -> sourceDetailsPhoneNumber.filterDigits()
                PaymentProviderType.FROM_YANDEX -> sourceDetailsText.trim()
                PaymentProviderType.FROM_CARD -> null
                else -> throw UnsupportedOperationException()
            }
            val destinationAccount = selectedDestinationAccount!!.id
            return FormInput(id, currency, amount, clientId, destinationAccount)
        }
    }

    /**
     * True whenever the last precalculation succeeded, whatever the provider type.
     */
    private fun isCardPayment(pair: Pair<PaymentAction.RefreshResult.Idle, TelraTorState>): Boolean {
        return pair.second.lastPrecalcAction is PaymentAction.LoadResult.Success
    }

    /**
     * doOnSuccess runs before map, so the result screen is requested before Empty reaches the
     * store. doOnError sends the event before onErrorReturn replaces the error with an Error
     * action.
     */
    private fun submitPayment(
            navigationCommands: Consumer<NavigationAction>,
            events: Consumer<TopUpAction>,
            request: FormInput
    ): Observable<PaymentAction> = topUpRepository
            .submit(request)
            .doOnSuccess { emitSubmitted(navigationCommands, it) }
            .map { toIdleState(it) }
            .doOnError { emitFailure(events, it) }
            .onErrorReturn { toErrorState(it) }
            .toObservable()
            .startWith(PaymentAction.RefreshResult.Loading)

    /**
     * The response is used only for navigation; the store receives Empty.
     */
    private fun toIdleState(it: TopUpSubmitResponse): PaymentAction = PaymentAction.RefreshResult.Empty

    private fun toErrorState(it: Throwable): PaymentAction = PaymentAction.RefreshResult.Error(appErrorHandler.handle(it))

    private fun emitSubmitted(navigationCommands: Consumer<NavigationAction>, response: TopUpSubmitResponse) {
        navigationCommands.accept(NavigationAction.GoToPaymentResult(response.paymentIdHash))
    }

    private fun emitFailure(events: Consumer<TopUpAction>, it: Throwable) {
        events.accept(TopUpAction.OnTopUpError(appErrorHandler.handle(it)))
    }
}
