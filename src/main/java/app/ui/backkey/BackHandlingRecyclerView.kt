/*
 * Adds back-key handling to a RecyclerView: pre-IME key events go first to a BackKeyHandler, while
 * visibility and window-focus changes let the handler refresh focus so the view can receive keys.
 */
package app.ui.backkey

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BackHandlingRecyclerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

    private val backKeyHandler = BackKeyHandler(this)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Default pre-IME handling runs only when the handler returns false.
        return backKeyHandler.handleBackKey(keyCode, event) || super.onKeyPreIme(keyCode, event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Runs when this view or an ancestor changes visibility, letting the handler request focus
        // again.
        backKeyHandler.onViewShown()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        backKeyHandler.onWindowFocusChanged(hasWindowFocus)
    }

    fun setOnBackClickListener(listener: BackKeyHandler.OnBackClickListener?) {
        // With a listener the view takes focus before its children, so it gets the back key;
        // without one, children get focus first.
        descendantFocusability = if (listener != null) FOCUS_BEFORE_DESCENDANTS else FOCUS_AFTER_DESCENDANTS
        backKeyHandler.setOnBackClickListener(listener)
    }

}
