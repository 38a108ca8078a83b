package ui.text

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty defaults for two callbacks leave subclasses to implement only onTextChanged.
 */
open abstract class SimpleTextWatcher : TextWatcher {
  override fun afterTextChanged(text: Editable?) {}

  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {}
}
