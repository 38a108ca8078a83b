/*
 * Delivers only events of one Event type to a fragment-bound handler, checking each against a
 * stored Class object at runtime. create builds an anonymous subclass whose handler runs with the
 * fragment as its receiver.
 */
package app.evsanix

import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment
import app.mvi.Event

internal abstract class EvsaNixEventHandler<T : Event>(
    private val eventType: Class<T>,
    private val fragment: EvsaNixFragment
) {

    // Events of other types are ignored.
    fun dispatch(event: Event) {
        // isAssignableFrom also accepts subclasses, so a handler typed to Event receives every
        // event.
        if (eventType.isAssignableFrom(event::class.java)) {
            handleTyped(event as T)
        }
    }

    protected abstract fun handleTyped(event: T)

    companion object {
        inline fun <reified T : Event> create(
            fragment: EvsaNixFragment,
            crossinline handler: EvsaNixFragment.(T) -> Unit
        ): EvsaNixEventHandler<T> {
            // The reified T supplies the Class object for the check; crossinline is needed because
            // handler is called from inside this object.
            return object : EvsaNixEventHandler<T>(T::class.java, fragment) {
                override fun handleTyped(event: T) {
                    fragment.handler(event)
                }
            }
        }
    }
}
