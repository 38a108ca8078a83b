/*
 * Property delegate that hooks a BaseMviView to its owner's lifecycle on first read: onCreate
 * binds it to a fresh binding and the dispatcher, and onDestroy unbinds it.
 */
package mvi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import app.mvi.Action
import app.mvi.Event
import app.mvi.ViewState as State

class ViewBindingDelegate<
    S : State,
    A : Action,
    E : Event,
    VB : ViewBinding,
    T : BaseMviView<S, A, E, VB>
    >(
    private val lifecycleOwner: () -> LifecycleOwner,
    private val dispatcher: (A) -> Unit,
    private val viewBinding: () -> VB,
    private val delegate: T
) : ReadOnlyProperty<LifecycleOwner, T> {

    private var bound = false

    private fun bindLifecycle() {
        if (!bound) {
            // Lifecycle replays onCreate to an observer added after creation, so a first read in a
            // later state still binds.
            lifecycleOwner().lifecycle.addObserver(
                object : DefaultLifecycleObserver {

                    override fun onCreate(owner: LifecycleOwner) {
                        delegate.bind(viewBinding(), dispatcher)
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        delegate.unbind()
                        // Clearing the flag lets a read after destruction register a new observer.
                        bound = false
                    }
                })
            bound = true
        }
    }

    override fun getValue(thisRef: LifecycleOwner, property: KProperty<*>): T {
        bindLifecycle()
        return delegate
    }
}
