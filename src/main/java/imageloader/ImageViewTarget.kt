/*
 * Binds the lifecycle-aware drawable target to an ImageView, reading and writing the view's own
 * drawable.
 */
package imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [LifecycleDrawableTarget] that displays its drawables in an [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : LifecycleDrawableTarget<ImageView>() {

    override val drawable: Drawable? get() = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Two targets are equal when they wrap the same view, and hashCode follows the view to stay
     * consistent with this.
     */
    override fun equals(other: Any?) = this === other || other is ImageViewTarget && view == other.view

    override fun hashCode() = view.hashCode()
}
