/*
 * Hands a stored promo code to the screen once: when KeyStore2 holds a code, it is cleared from
 * the store and then emitted as ApplyPromoCode; states and actions are ignored.
 */
package app.payment7

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.promo.KeyStore2
import app.transfer3.PromoCodeEvent
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PanLookupMiddleware<T : ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: KeyStore2
) : LoggingMiddleware<T, A, E, NC>() {

    override fun bind(states: Observable<T>, actions: Observable<A>,
                   events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A>
            = repository.getPromoCode() // если потребуется - тут можно получить и использовать состояние
            .flatMap { repository.clearPromoCode().andThen(Maybe.just(it)) }
            .map { PromoCodeEvent.ApplyPromoCode(code = it) }
            .toObservable() as Observable<A>
}
