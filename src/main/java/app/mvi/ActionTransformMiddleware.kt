/*
 * Wraps a plain function over the action stream as a middleware: only the actions go through the
 * adapter, and state, events and navigation are ignored.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ActionTransformMiddleware<S : ViewState, A : Any, E : Event, NC : Any>(
        private val adapter: (Observable<A>) -> Observable<A>
) : Middleware<S, A, E, NC> {

    override fun bind(
            stateStream: Observable<S>,
            actionQueue: Observable<A>,
            eventQueue: Consumer<E>,
            navigationQueue: Consumer<NC>
    ): Observable<A> =
            adapter(actionQueue)
}
