/*
 * Bridges the action stream to a StoreBridge. Filtered actions are dispatched to the adapter, its
 * state changes go to the navigation consumer, and its effects go to the event consumer. Only the
 * adapter's states stream adds items to what bind returns; the other three are merged for their
 * side effects.
 */
package app.actions

import app.checkout.state.EvsaNixState
import app.checkout.state.EventWrapper
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.lantevo.StoreBridge
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AdapterMiddleware(
    private val adapter: StoreBridge<*, *, *, *>
) : LoggingMiddleware<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper>() {

    private companion object {
        private val excludedTypes = setOf(
            PromoAction.OnComponentChangedIn::class,
            PromoAction.OnVisibilityChanged::class,
            PromoAction.OnTextChanged::class,
            PromoAction.Extension::class
        )
    }

    /**
     * Returns true when the action's exact runtime class is absent from excludedTypes, so only
     * those actions pass the filter; subclasses of a listed type are not matched.
     */
    private fun isExcluded(action: PromoAction): Boolean {
        return !excludedTypes.contains(action::class)
    }

    override fun bind(
        states: Observable<EvsaNixState>,
        actions: Observable<PromoAction>,
        events: Consumer<EventWrapper>,
        navigationCommands: Consumer<NavigationWrapper>
    ): Observable<PromoAction> {
        val actionsStream = actions
            .filter(::isExcluded)
            .doOnNext(adapter::dispatch)
            .switchMap { Observable.never<PromoAction>() }

        val statesStream = adapter.stateChanges
            .doOnNext(navigationCommands::accept)
            .switchMap { Observable.never<PromoAction>() }

        val eventsStream = adapter.effects
            .doOnNext(events::accept)
            .switchMap { Observable.never<PromoAction>() }

        return Observable.merge(
            actionsStream,
            adapter.states,
            statesStream,
            eventsStream
        )
    }
}
