package app.mvi

import app.rx.logError
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import iv.Action
import iv.Event
import iv.NavigationCommand
import iv.ViewState
import lm.b_2
import lm.c_2
import lm.d_2
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider

open class MviStore<S : ViewState, A : Action, E : Event, NC : NavigationCommand>(
        schedulersProvider: SchedulersProvider,
        reducer: Reducer<S, A>,
        middlewares: Set<Middleware<S, A, E, NC>>,
        initialState: S,
        private val unexpectedErrorHandler: (Throwable) -> Unit = {}
) {

    private companion object

    private val log: Logger = LoggerFactory.getLogger(toString())

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Stream of [ViewState]s that the [MviView]s should render.
     */
    private val states: d_2<S> = b_2.s1<S>(initialState).p1()
    val stateStream: Observable<S> = states.j0()

    /**
     * Stream of [Action]s that can be executed by dispatching them.
     */
    private val actions = c_2.r1<A>().p1()

    /**
     * Stream of transient events that should be consumed by [MviView]s only once.
     */
    private val events: d_2<E> = c_2.r1<E>().p1()
    // Receives every emitted event and holds queueable ones until a view is set.
    val eventQueue: ViewEventBuffer<S, E> = ViewEventBuffer()

    /**
     * Stream of transient [NavigationCommand]s that navigation needs to act on.
     */
    private val navigationCommands = c_2.r1<NC>().p1()
    val navigationStream: Observable<NC> = navigationCommands.j0()

    init {
        // Reducer output is accepted back into states; errors reach unexpectedError.
        val partialStateStream: Observable<S> = actions
                .n1(states, BiFunction<A, S, S> { action, state -> reducer.reduce(action, state) })
        disposables += partialStateStream.E()
                .subscribe(
                        { states.accept(it) },
                        { unexpectedError(it) }
                )

        // Each middleware is bound once; actions it returns go into the same action stream
        // dispatch() feeds, so they reach the reducer and all middlewares again.
        disposables += middlewares
                .map { middleware ->
                    middleware
                            .bind(states,
                                    actions,
                                    events,
                                    navigationCommands)
                            .J0(3)
                            .K { unexpectedError(it) }
                }
                .let {
                    Observable.v0(it)
                }
                .subscribe(
                        { actions.accept(it) },
                        { unexpectedError(it) }
                )

        disposables += events.z0(schedulersProvider.ui())
                .subscribe(
                        { eventQueue.handle(it) },
                        { unexpectedError(it) }
                )
    }

    // Errors are logged first, then passed to the handler, which does nothing by default.
    private fun unexpectedError(throwable: Throwable) {
        logError(log, throwable)
        unexpectedErrorHandler.invoke(throwable)
    }

    fun dispatch(action: A) {
        log.info("dispatch action $action")
        actions.accept(action)
    }

    // Ends the reducer, middleware and event subscriptions, so a later dispatch no longer changes
    // state.
    open fun dispose() {
        log.info("dispose")
        disposables.dispose()
    }

    // Final so the logger name, taken during construction, stays this instance's identity string.
    final override fun toString() = super.toString()
}
