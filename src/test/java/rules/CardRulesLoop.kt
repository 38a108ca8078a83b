/*
 * Provides three test helpers: a small synchronous store, a reflective stub maker and a shared
 * error handler. CardLoop reduces each action, publishes the changed state, then passes the action
 * to its middlewares, whose outputs come back through send. cardStub builds an interface whose
 * every call goes to one lambda. cardErrors turns a Throwable into an ErrorMessage with its
 * message.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.mvi.Event
import app.mvi.Middleware
import app.mvi.Reducer
import app.mvi.ViewState
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy

/** Runs a screen's middlewares as its store does: each action is reduced first, then seen by the middlewares; the actions they give wait their turn. */
internal class CardLoop<S : ViewState, A : Any, E : Event, N : Any>(initial: S, private val reducer: Reducer<S, A>, vararg middlewares: Middleware<S, A, E, N>) {
    val states: BehaviorSubject<S> = BehaviorSubject.createDefault(initial)
    private val actions = PublishSubject.create<A>()
    /**
     * Actions a middleware emits while an action is being handled re-enter send. busy makes that
     * nested call only enqueue, so the outer loop takes it next in first-in, first-out order.
     */
    private val queue = ArrayDeque<A>()
    private var busy = false
    val events = mutableListOf<E>()
    val navigation = mutableListOf<N>()
    val state: S get() = states.value!!

    init {
        // Each middleware's emitted actions are fed back through send, and its events and
        // navigation are collected into the lists.
        middlewares.forEach { it.bind(states, actions, { e -> events += e }, { n -> navigation += n }).subscribe { a -> send(a) } }
    }

    fun send(action: A) {
        queue.add(action)
        if (busy) return
        busy = true
        while (queue.isNotEmpty()) {
            val next = queue.removeFirst()
            // A state equal to the current one is not published, so state subscribers fire only on
            // a real change.
            reducer.reduce(next, state).let { if (it != state) states.onNext(it) }
            // The action reaches the middlewares only after its reduction, so they read the new
            // state.
            actions.onNext(next)
        }
        busy = false
    }
}

/**
 * Every call, including equals, hashCode and toString, goes to answer with the method's name and
 * its arguments, which are null for no-argument methods. The answer is returned as the call's
 * result.
 */
internal inline fun <reified T> cardStub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

/**
 * The first argument is taken as the Throwable, and a null message becomes an empty one.
 */
internal val cardErrors = cardStub<ErrorHandler> { _, args -> ErrorMessage.create((args!![0] as Throwable).message.orEmpty()) }
