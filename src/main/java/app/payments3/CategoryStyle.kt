/*
 * Contract exposing an icon resource id and a color resource id.
 */
package app.payments3

interface CategoryStyle {
    val iconResId: Int
    val colorResId: Int
}
