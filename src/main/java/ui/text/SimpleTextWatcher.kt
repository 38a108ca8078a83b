package ui.text

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty defaults for the three callbacks; subclasses override the ones they need.
 */
open abstract class SimpleTextWatcher : TextWatcher {
  override fun afterTextChanged(text: Editable?) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {}
}
