/*
 * Blanks only the exact text "0.00"; "0", "0.000" and every other string pass through unchanged.
 */
package app.precalc2

fun String.blankIfZeroAmount() = if (this == "0.00") "" else this
