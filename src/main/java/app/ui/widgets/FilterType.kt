/*
 * Digit limits before and after the separator, and the separator character.
 */
package app.ui.widgets

internal data class FilterType(
    val integerSignsCount: Int,
    val fractionDigits: Int,
    val decimalSeparator: Char
)
