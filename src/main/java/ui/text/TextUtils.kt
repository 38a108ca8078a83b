/*
 * Extensions for emptying an EditText and concatenating collection elements without a separator.
 */
package ui.text

import android.widget.EditText

fun EditText.clearText() {
  this.setText("")
}

fun <T> Collection<T>.joinToString(): String {
  return this.joinToString("")
}
