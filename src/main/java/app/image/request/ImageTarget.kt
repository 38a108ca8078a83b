package app.image.request

import android.graphics.drawable.Drawable
import imageloader.DrawableTarget

/**
 * A target that exposes the [Drawable] it currently shows.
 */
interface ImageTarget : DrawableTarget {

    /**
     * The target's current drawable.
     */
    val drawable: Drawable?
}
