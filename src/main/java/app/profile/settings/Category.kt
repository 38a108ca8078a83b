/*
 * Contract for profile categories: a name string resource and an icon drawable resource.
 */
package app.profile.settings

sealed interface Category {
    val nameResId: Int
    val iconResId: Int
}
