/*
 * Emits a ClearPromoCode action each time the repository reports Applied while the latest screen
 * state still holds a promo code.
 */
package app.payment7

import app.mvi.LoggingMiddleware
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferScreenData
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.promo.KeyStore2

class PromoCodeEffects<T : TransferScreenData, A : Action, E: Event, NC : NavigationCommand>(
        private val promoCodeRepository: KeyStore2,
) : LoggingMiddleware<T, A, E, NC>() {

    /**
     * withLatestFrom drops Applied values arriving before states first emits; a paired state whose
     * promoCode is null or whitespace yields nothing.
     */
    override fun bind(states: Observable<T>,
                      actions: Observable<A>,
                      events: Consumer<@UnsafeVariance E>,
                      navigationCommands: Consumer<NC>): Observable<A> =
            promoCodeRepository.observeState()
                    .ofType(KeyStore2.PromoCodeStateValue.Applied::class.java)
                    .withLatestFrom(states) { _, state -> state }
                    .filter { !it.promoCode.isNullOrBlank() }
                    .map { PromoCodeEvent.ClearPromoCode as A }
}
