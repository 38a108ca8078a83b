/*
 * Remembers which tagged view last gained focus so that focus can be requested again on a view
 * with the same tag. The constructor registers an inner listener through div2View.G. The
 * listener's b() sets inputActive and blocks focus updates. Its a() clears inputActive and forgets
 * the tag unless restoreFocus asked it to keep it. The view reference lives in the companion
 * object, so every instance shares it.
 */
package app.view.reuse

import android.view.View
import java.lang.ref.WeakReference

class FocusTracker(div2View: xu0.j_2) {

    private val keyboardListener = KeyboardListener()
    private var focusedTag: Any? = null
    private var inputActive = false

    init {
        div2View.G(keyboardListener)
    }

    fun onFocusChanged(tag: Any?, view: ev0.p_2, hasFocus: Boolean) {
        // While inputActive is set, focus gains and losses are ignored, so the stored tag and view
        // survive a view dropping focus in the meantime.
        if (inputActive) return

        if (hasFocus) {
            focusedTag = tag
            // focusedView is shared by all trackers, and the weak reference does not keep the view
            // alive.
            focusedView = WeakReference(view)
        } else {
            focusedTag = null
            focusedView = null
        }
    }

    fun clearFocus() {
        focusedView?.get()?.apply {
            clearFocus()
            cu0.r_2.a(this)
        }
    }

    fun restoreFocus(view: View) {
        // A null tag never matches, and nothing happens unless inputActive is set. pendingClear is
        // set before requestFocus so that the next a() keeps focusedTag.
        if (view.tag != null && view.tag == focusedTag && inputActive) {
            keyboardListener.setPendingClear(true)
            view.requestFocus()
        }
    }

    inner class KeyboardListener : eu0.j_2 {

        private var pendingClear: Boolean = false

        override fun b() {
            inputActive = true
            pendingClear = false
        }

        override fun a() {
            inputActive = false
            if (!pendingClear) {
                focusedTag = null
            }
        }

        fun setPendingClear(value: Boolean) {
            this.pendingClear = value
        }
    }

    companion object {

        private var focusedView: WeakReference<View>? = null
    }
}
