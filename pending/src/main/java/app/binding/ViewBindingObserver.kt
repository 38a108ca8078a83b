/*
 * Joins binding, error and view lifecycle listener types with unbind and rebind hooks; the
 * companion's noOp overrides only those two hooks and does nothing in them.
 */
package app.binding

import com.yandex.div.core.view2.reuse.a_2
import events.BindingEventListener

interface ViewBindingObserver : BindingEventListener, a_2, ErrorAwareListener, ViewEventListener {
    fun onUnbound()
    fun onRebound()

    companion object {
        // Observer that ignores every event
        val noOp: ViewBindingObserver = object : ViewBindingObserver {
            override fun onUnbound() {}
            override fun onRebound() {}
        }
    }
}
