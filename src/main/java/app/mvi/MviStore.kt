/*
 * Holds the current view state and runs a loop in which each dispatched action is reduced against
 * the latest state. Each changed result becomes the new state. Every middleware is bound to the
 * same relays, and the actions it returns go back into the action relay, so they reach the reducer
 * and the middlewares again. Events go to a ViewEventBuffer on the UI scheduler. All subscriptions
 * are made in the constructor and last until dispose.
 */
package app.mvi

import app.rx.logError
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider

open class MviStore<S : ViewState, A : Any, E : Event, NC : Any>(
        schedulersProvider: SchedulersProvider,
        reducer: Reducer<S, A>,
        middlewares: Set<Middleware<S, A, E, NC>>,
        initialState: S,
        private val unexpectedErrorHandler: (Throwable) -> Unit = {}
) {

    private companion object

    // Named by the final toString, so each store instance logs under its class name plus identity
    // hash.
    private val log: Logger = LoggerFactory.getLogger(toString())

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Stream of [ViewState]s that the [MviView]s should render.
     */
    private val states: Relay<S> = BehaviorRelay.createDefault<S>(initialState).toSerialized()
    // Read-only; as a BehaviorRelay it replays the current state, at first initialState, to each
    // new subscriber.
    val stateStream: Observable<S> = states.hide()

    /**
     * Stream of [Action]s that can be executed by dispatching them.
     */
    private val actions = PublishRelay.create<A>().toSerialized()

    /**
     * Stream of transient events that should be consumed by [MviView]s only once.
     */
    private val events: Relay<E> = PublishRelay.create<E>().toSerialized()
    val eventQueue: ViewEventBuffer<S, E> = ViewEventBuffer()

    /**
     * Stream of transient [NavigationCommand]s that navigation needs to act on.
     */
    private val navigationCommands = PublishRelay.create<NC>().toSerialized()
    val navigationStream: Observable<NC> = navigationCommands.hide()

    init {
        // The state relay always holds a value because it starts with initialState, so
        // withLatestFrom never drops an action for lack of a state.
        val partialStateStream: Observable<S> = actions
                .withLatestFrom(states, BiFunction<A, S, S> { action, state -> reducer.reduce(action, state) })
        // An equal successive result is dropped, so a reduction that changes nothing emits no new
        // state.
        disposables += partialStateStream.distinctUntilChanged()
                .subscribe(
                        { states.accept(it) },
                        { unexpectedError(it) }
                )

        // A failing middleware stream is resubscribed up to three times before its error is
        // reported.
        disposables += middlewares
                .map { middleware ->
                    middleware
                            .bind(states,
                                    actions,
                                    events,
                                    navigationCommands)
                            .retry(3)
                            .doOnError { unexpectedError(it) }
                }
                .let {
                    Observable.merge(it)
                }
                .subscribe(
                        { actions.accept(it) },
                        { unexpectedError(it) }
                )

        // Hands events to the buffer on the UI scheduler, so views get them on that thread.
        disposables += events.observeOn(schedulersProvider.ui())
                .subscribe(
                        { eventQueue.handle(it) },
                        { unexpectedError(it) }
                )
    }

    private fun unexpectedError(throwable: Throwable) {
        log.logError(throwable)
        unexpectedErrorHandler.invoke(throwable)
    }

    // Sends the action to both the reducer and every middleware.
    fun dispatch(action: A) {
        log.info("dispatch action $action")
        actions.accept(action)
    }

    // Ends the reducer, middleware and event subscriptions.
    open fun dispose() {
        log.info("dispose")
        disposables.dispose()
    }

    final override fun toString() = super.toString()
}
