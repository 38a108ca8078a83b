/*
 * Reports an analytics event for each Loading.Idle result. bind narrows the result stream to that
 * type, runs LocationFilter.openCityList for each one, and after it completes continues with an
 * empty Observable, so this middleware never feeds results back to the store.
 */
package payment.middleware

import app.mvi.Middleware
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressResult
import app.pickaddress.PickAddressState
import app.screen.LocationFilter
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsMiddleware<S : PickAddressState>(
    private val analytics: LocationFilter
) : Middleware<S, PickAddressResult, PickAddressAction, PickAddressCommand> {
    override fun bind(
        states: Observable<S>,
        actions: Observable<PickAddressResult>,
        events: Consumer<PickAddressAction>,
        navigationCommands: Consumer<PickAddressCommand>
    ): Observable<PickAddressResult> {
        val queryEvents = actions.ofType(PickAddressResult.Loading.Idle::class.java)
        return Observable.wrap(
            queryEvents.flatMap {
                // flatMap lets calls for consecutive Idle results overlap. No error handling is
                // applied, so a failure from openCityList reaches the returned stream.
                analytics
                    .openCityList()
                    .andThen(Observable.empty<PickAddressResult>())
            }
        )
    }
}
