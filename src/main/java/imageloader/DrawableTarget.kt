package imageloader

import android.graphics.drawable.Drawable

/** Receives the drawables of an image load: the result, a placeholder or an error. */
interface DrawableTarget {
    /** Update the view to display [result]. */
    fun onSuccess(result: Drawable)

    /** Update the view to display the 'start loading image' [placeholder]. */
    fun onPlaceholder(placeholder: Drawable?)

    /** Update the view to display the 'failed to load image' [error]. */
    fun onError(error: Drawable?)
}
