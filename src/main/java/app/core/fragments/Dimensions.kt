/*
 * Extensions that read a dimension resource as whole pixels through getDimensionPixelSize, from a
 * Context's, View's or Fragment's resources.
 */
package app.core.fragments

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

fun Context.getDimensionFromContext(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun View.getDimensionFromView(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Fragment.getDimensionFromFragment(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}
