/*
 * Extension functions that attach a decimal input filter to a text field, with '.' as the
 * separator and twelve integer and two fraction digits by default.
 */
package app.ui.widgets

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

fun EditText.addDecimalFilter(integerDigitsCount: Int = 12, fractionDigitsCount: Int = 2) {
    // Copies the current filters into an array one slot longer and puts the new filter in that
    // last slot, so filters added earlier stay active.
    filters = filters.copyOf(filters.size + 1).also { it[it.size - 1] = DecimalInputFilter(FilterType(integerDigitsCount, fractionDigitsCount, '.')) }
}

fun TextInputLayout.addDecimalFilter(integerDigitsCount: Int = 12, fractionDigitsCount: Int = 2) {
    // When the layout has no edit text, nothing is added.
    editText?.addDecimalFilter(integerDigitsCount, fractionDigitsCount)
}
