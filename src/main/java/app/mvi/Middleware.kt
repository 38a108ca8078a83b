/*
 * Contract for the side-effect stages bound to a store.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.functions.Consumer

interface Middleware<S : ViewState, A : Any, E : Event, NC : Any> {

    /**
     * Gets the store's state and action streams plus event and navigation sinks; MviStore
     * dispatches every returned action back into itself.
     */
    fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<E>,
            navigationCommands: Consumer<NC>
    ): Observable<A>
}
