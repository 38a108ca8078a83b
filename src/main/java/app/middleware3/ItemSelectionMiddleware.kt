/*
 * Matches a tapped country code against the latest state's list and sends the whole Country as a
 * selection event, feeding no action back to the store.
 */
package app.middleware3

import app.mvi.Middleware
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ItemSelectionMiddleware :
    Middleware<CountryListState, CountryAction, CountrySelectionAction, Any> {

    /**
     * withLatestFrom drops taps that arrive before any state. An unknown code makes first throw,
     * which errors the stream.
     */
    override fun bind(
        states: Observable<CountryListState>,
        actions: Observable<CountryAction>,
        events: Consumer<CountrySelectionAction>,
        navigationCommands: Consumer<Any>
    ): Observable<CountryAction> =
        actions
            .ofType(CountryAction.OnCountrySelected::class.java)
            .withLatestFrom(states) { action: CountryAction.OnCountrySelected, state: CountryListState ->
                state.countries.first { it.isoA2 == action.isoA2 }
            }
            .switchMap { country ->
                events.accept(CountrySelectionAction.OnCountrySelected(country))
                Observable.never<CountryAction>()
            }

}
