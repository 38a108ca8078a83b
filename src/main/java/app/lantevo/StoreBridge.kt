/*
 * Adapts an MviStore to a PromoAction-based API. Incoming PromoActions are translated into store
 * actions, and the store's state stream is translated back into PromoActions. Events and
 * navigation commands are wrapped in EventWrapper and NavigationWrapper containers.
 */
package app.lantevo

import app.checkout.state.EventWrapper
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.mvi.MviStore
import app.mvi.MviView
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay

open class StoreBridge<S : ViewState, A : Action, E : Event, NC : NavigationCommand> constructor(
    private val store: MviStore<S, A, E, NC>,
    private val actionAdapter: (PromoAction, Observable<S>) -> List<A>,
    private val stateAdapter: (Observable<S>) -> Observable<PromoAction>
) {

    /**
     * PublishRelay replays nothing, so an event emitted before anyone subscribes to effects is
     * dropped; serialization lets accept be called from several threads.
     */
    private val eventRelay = PublishRelay.create<E>().toSerialized()

    init {
        // Only the store's events are forwarded; rendering goes through the state adapter.
        store.eventQueue.setView(object : MviView<S, E> {
            override fun render(viewState: S) {}
            override fun handleEvent(event: E) {
                eventRelay.accept(event)
            }
        })
    }

    fun dispatch(action: PromoAction) {
        // The adapter may return zero or more actions; they are dispatched in list order, and an
        // empty list does nothing.
        val mappedActions = actionAdapter(action, store.stateStream)
        mappedActions.forEach { store.dispatch(it) }
    }

    val states: Observable<PromoAction>
        get() = stateAdapter(store.stateStream)

    val effects: Observable<EventWrapper>
        get() = eventRelay.map { event -> EventWrapper.EventContainer(event) }

    val stateChanges: Observable<NavigationWrapper>
        get() = store.navigationStream.map { command -> NavigationWrapper.NavigationContainer(command) }
}
