/*
 * Turns payment method screen actions into navigation effects and returns no events of its own.
 * Selecting a payment provider is paired with the latest selection state to build GoToTelraTor
 * from the state's wallet account and the provider's alias. Opened sends Back and Closed sends
 * Dismiss. All three effects go to the navigation consumer from doOnNext, so they fire only while
 * the returned observable is subscribed.
 */
package app.feature.actors

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState

class NavigationActor :
    LoggingMiddleware<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect>() {
    /**
     * Each merged item is switched to Observable.never. So nothing is emitted, and the result
     * never completes, even after the actions stream completes, because the last inner never stays
     * active.
     */
    override fun bind(
        states: Observable<PaymentMethodSelectionState>,
        actions: Observable<PaymentMethodEvent>,
        events: Consumer<NearbyAdvertisingAction>,
        navigationCommands: Consumer<PaymentMethodEffect>
    ): Observable<PaymentMethodEvent> {
        // Only side effects on the navigation consumer; no actions are emitted back.
        return Observable.mergeArray(
            actions.ofType(PaymentMethodEvent.OnPaymentProviderSelect::class.java).withLatestFrom(states)
                .doOnNext { navigationCommands.emitNavigationForState(it) },
            actions.ofType(PaymentMethodEvent.Opened::class.java)
                .doOnNext { navigationCommands.emitNavigationForCalculator(it) },
            actions.ofType(PaymentMethodEvent.Closed::class.java)
                .doOnNext { navigationCommands.emitNavigationForCountries(it) }
        )
            .switchMap { Observable.never<PaymentMethodEvent>() }
    }

    private companion object {
        /**
         * withLatestFrom drops any selection made before states has emitted once, so this runs
         * only when a state is available to read the wallet account from.
         */
        private fun Consumer<PaymentMethodEffect>.emitNavigationForState(
            combined: Pair<PaymentMethodEvent.OnPaymentProviderSelect, PaymentMethodSelectionState>
        ) {
            val (action, state) = combined
            accept(
                PaymentMethodEffect.GoToTelraTor(
                    walletAccount = state.walletAccount, topUpProvider = action.paymentProvider.providerAlias
                )
            )
        }

        private fun Consumer<PaymentMethodEffect>.emitNavigationForCalculator(
            @Suppress("UNUSED_PARAMETER") action: PaymentMethodEvent.Opened
        ) {
            PaymentMethodEffect.Back.let { command ->
                accept(command)
            }
        }

        private fun Consumer<PaymentMethodEffect>.emitNavigationForCountries(
            @Suppress("UNUSED_PARAMETER") action: PaymentMethodEvent.Closed
        ) {
            PaymentMethodEffect.Dismiss.let { command ->
                accept(command)
            }
        }
    }
}
