/*
 * Loads top-up payment providers and reports progress as events. Every Refresh action and every
 * emission of observeEnabled restarts the load through switchMap, which drops any fetch still in
 * flight. Each load emits Retry first. It then emits Succeeded with the provider list, or Failed
 * with whatever the error handler returns for the exception.
 */
package app.feature.actors

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments2.PaymentMethod
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState
import payments.PaymentProvidersRequest
import payments.PaymentProvidersSource
import payments2.TransactionCategory

class PaymentProvidersActor(
    private val paymentProvidersRepository: PaymentProvidersSource,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect>() {

    private companion object {

        /**
         * The trigger is ignored, so items from either merged stream start the same request.
         * onErrorReturn turns a failure into an event and keeps the outer stream alive. Example:
         * one Refresh gives Retry, then Succeeded(list).
         */
        private fun PaymentProvidersActor.loadPaymentProviders(@Suppress("UNUSED_PARAMETER") action: Any): Observable<PaymentMethodEvent> {
            return paymentProvidersRepository
                .fetchProviders(PaymentProvidersRequest(TransactionCategory.TOP_UP))
                .toObservable()
                .map { it.toProvidersLoaded() }
                .onErrorReturn { throwable -> toProvidersError(throwable) }
                .startWith(PaymentMethodEvent.Retry)
        }

        private fun List<PaymentMethod>.toProvidersLoaded(): PaymentMethodEvent = PaymentMethodEvent.Succeeded(list = this)

        private fun PaymentProvidersActor.toProvidersError(throwable: Throwable): PaymentMethodEvent =
            PaymentMethodEvent.Failed(appErrorHandler.handle(throwable))
    }

    override fun bind(
        states: Observable<PaymentMethodSelectionState>,
        actions: Observable<PaymentMethodEvent>,
        events: Consumer<NearbyAdvertisingAction>,
        navigationCommands: Consumer<PaymentMethodEffect>
    ): Observable<PaymentMethodEvent> {
        return Observable.merge(
            actions.ofType(PaymentMethodEvent.Refresh::class.java),
            paymentProvidersRepository.observeEnabled()
        )
            .switchMap { loadPaymentProviders(it) }
    }
}
