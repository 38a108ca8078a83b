/*
 * Sends an analytics report each time a country load is requested, and feeds no action back to the
 * store.
 */
package app.middleware3

import app.mvi.Middleware
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import app.screen.LocationFilter
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Each request's report Completable is followed by never, so the branch stays silent. A newer
 * request disposes a report that is still running, and a report error ends the merged stream.
 */
class ScreenAnalyticsMiddleware(
    private val analytics: LocationFilter
) :
    Middleware<CountryListState, CountryAction, CountrySelectionAction, Any> {

    // Reports each load request to analytics.
    override fun bind(
        states: Observable<CountryListState>,
        actions: Observable<CountryAction>,
        events: Consumer<CountrySelectionAction>,
        navigationCommands: Consumer<Any>
    ): Observable<CountryAction> =
        Observable.mergeArray(
            actions
                .ofType(CountryAction.CountryLoadAction.CountryLoadRequest::class.java)
                .switchMap { analytics.openCountryList().andThen(Observable.never<CountryAction>()) }
        )

}
