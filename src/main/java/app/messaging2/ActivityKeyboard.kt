package app.messaging2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/**
 * Extension function that hides the software keyboard of the activity.
 * The implementation grabs the [InputMethodManager] system service and delegates to it using the
 * token of the currently focused view. When there is no focused view, the method simply returns
 * because the keyboard cannot be associated with anything without a window token.
 */
fun FragmentActivity.hideKeyboard() {
  // `getSystemService` can return any object depending on the requested service name. When the
  // cast to `InputMethodManager` fails we return immediately because we cannot proceed without a
  // manager instance.
  val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
  // The `InputMethodManager` needs the window token of the focused view. If there is no focused
  // view we cannot provide such token so we exit early.
  val focusedView = currentFocus ?: return

  // Call the framework helper to close the software keyboard. Passing `0` means no additional
  // flags are set.
  inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
}
