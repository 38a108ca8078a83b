/*
 * Lets a middleware written for another state type run inside a store by converting the state
 * stream with the adapter before binding.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ChainedMiddleware<S : ViewState, T : ViewState, A : Any, E : Event, NC : Any>(
        private val middleware: Middleware<T, A, E, NC>,
        private val stateAdapter: (Observable<S>) -> Observable<T>
) : LoggingMiddleware<S, A, E, NC>() {

    /**
     * Actions, events and navigation pass through unchanged; only the states are mapped.
     */
    override fun bind(
            stateStream: Observable<S>,
            actionQueue: Observable<A>,
            eventQueue: Consumer<E>,
            navigationQueue: Consumer<NC>
    ): Observable<A> =
            middleware.bind(stateAdapter(stateStream), actionQueue, eventQueue, navigationQueue)
}
