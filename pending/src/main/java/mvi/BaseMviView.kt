package mvi

import app.mvi.MviView
import d5.a_2
import pojo.Action
import pojo.Event
import pojo.State

/**
 * Base MVI view implementation.
 */
open class BaseMviView<
    S : State,
    A : Action,
    E : Event,
    VB : a_2
    > : MviView<S, E> {

    private var viewOrNull: VB? = null

    // Actions dispatched before attach are ignored. detach() keeps the last dispatcher.
    private var dispatcher: (A) -> Unit = ::ignoreAction

    // The parameter is typed Action so the reference fits (A) -> Unit for any A.
    private fun ignoreAction(@Suppress("UNUSED_PARAMETER") action: Action) {
        // nop
    }

    protected fun dispatch(action: A) {
        dispatcher.invoke(action)
    }

    // Throws IllegalArgumentException outside attach/detach.
    protected val view: VB
        get() = requireNotNull(viewOrNull)

    open fun attach(view: VB, dispatcher: (A) -> Unit) {
        this.dispatcher = dispatcher
        this.viewOrNull = view
    }

    open fun detach() {
        viewOrNull = null
    }

    override fun render(state: S) {
        // nop
    }

    override fun handleEvent(event: E) {
        // nop
    }
}
