/*
 * Resolves the color resource against the view's context through ContextCompat and sets it as a
 * solid background.
 */
package app.core.fragments

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.setBackgroundColorRes(@ColorRes color: Int) =
    setBackgroundColor(ContextCompat.getColor(context, color))
