package mvi

import app.mvi.MviView
import androidx.viewbinding.ViewBinding
import app.mvi.Action
import app.mvi.Event
import app.mvi.ViewState as State

/**
 * Base MVI view implementation.
 */
open class BaseMviView<
    S : State,
    A : Action,
    E : Event,
    VB : ViewBinding
    > : MviView<S, E> {

    private var viewOrNull: VB? = null

    // Actions dispatched before bind are ignored. unbind() keeps the last dispatcher.
    private var dispatcher: (A) -> Unit = ::ignoreAction

    // The parameter is typed Action so the reference fits (A) -> Unit for any A.
    private fun ignoreAction(@Suppress("UNUSED_PARAMETER") action: Action) {
        // nop
    }

    protected fun dispatch(action: A) {
        dispatcher.invoke(action)
    }

    // Throws IllegalArgumentException outside bind/unbind.
    protected val view: VB
        get() = requireNotNull(viewOrNull)

    open fun bind(view: VB, dispatcher: (A) -> Unit) {
        this.dispatcher = dispatcher
        this.viewOrNull = view
    }

    open fun unbind() {
        viewOrNull = null
    }

    override fun render(state: S) {
        // nop
    }

    override fun handleEvent(event: E) {
        // nop
    }
}
