/*
 * Turns a country selection into a CountrySelected action by looking up the matching entry in the
 * latest state's list. The result goes only through the events consumer, and the returned stream
 * stays silent.
 */
package payment.items

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import phone.country.CountryAction
import phone.country.CountryEvent
import phone.country.TorreFenState

object FindItemEffect: LoggingMiddleware<TorreFenState, CountryEvent, CountryAction, Nothing>() {

    /**
     * Entries are matched by comparing the nested country's isoA2 with the selection. first throws
     * NoSuchElementException when no entry matches, and when several match it returns the
     * earliest.
     */
    private fun findPaymentItem(selected: CountryEvent.OnCountrySelected, state: TorreFenState) =
            state.countries.first { it.country.isoA2 == selected.isoA2 }

    override fun bind(states: Observable<TorreFenState>, actions: Observable<CountryEvent>, events: Consumer<CountryAction>, navigationCommands: Consumer<Nothing>): Observable<CountryEvent> {
        // A selection made before any state has been emitted is dropped by withLatestFrom and
        // never reaches findPaymentItem.
        return actions.ofType(CountryEvent.OnCountrySelected::class.java).withLatestFrom(states, BiFunction { selected: CountryEvent.OnCountrySelected, state: TorreFenState -> findPaymentItem(selected, state) }).switchMap {
            events.accept(CountryAction.CountrySelected(it))
            // Returning never keeps the chain open without emitting events. The next selection
            // replaces this inner stream through switchMap.
            Observable.never<CountryEvent>()
        }
    }
}
