package imageloader

import android.view.View

/** A [DrawableTarget] that is bound to a [View]. */
interface ViewTarget<out T : View> : DrawableTarget {

    /** The view this target is bound to. */
    val view: T
}
