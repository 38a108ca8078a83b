package app.ui.backkey

import android.view.KeyEvent
import android.view.View

/**
 * While a listener is set, keeps the view focused so back presses reach it.
 */
class BackKeyHandler(private val view: View) {

    interface OnBackClickListener {

        /**
         * If it returns true, the listener has already consumed the event
         * and action should not be performed.
         * If it returns false, the listener will allow the event
         * to be performed.
         */
        fun onBackClick(): Boolean
    }

    private var listener: OnBackClickListener? = null

    private fun updateFocus() {
        // Does nothing without a listener or window focus. Clearing the listener leaves the view
        // focusable.
        if (listener != null && view.hasWindowFocus()) {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            if (view.isShown) {
                view.requestFocus()
            } else if (view.hasFocus()) {
                view.rootView?.requestFocus(View.FOCUS_UP)
            }
        }
    }

    /**
     * Tracks the back key while a listener is set and hands its release to the listener.
     */
    fun handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        // Local copy, so the checks and the call below use the same listener.
        val onBackClickListener = this.listener
        if (onBackClickListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first down starts tracking; auto-repeats return false.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                view.keyDispatcherState?.startTracking(event, this)
                return true
            }
            if (event.action == KeyEvent.ACTION_UP) {
                view.keyDispatcherState?.handleUpEvent(event)
                // The release counts only if its down was tracked and not canceled. The listener's
                // result then decides whether the key is consumed.
                if (event.isTracking && !event.isCanceled) {
                    return onBackClickListener.onBackClick()
                }
            }
        }
        return false
    }

    fun onViewShown() {
        updateFocus()
    }

    fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            updateFocus()
        }
    }

    fun setOnBackClickListener(listener: OnBackClickListener?) {
        this.listener = listener
        updateFocus()
    }

}
