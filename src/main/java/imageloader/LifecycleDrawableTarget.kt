package imageloader

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.image.request.ImageTarget

/**
 * An [ImageTarget] that automatically starts/stops [Animatable] drawables when the host
 * [LifecycleOwner] receives [Lifecycle.Event.ON_START]/[Lifecycle.Event.ON_STOP].
 *
 * [updateAnimation] will be called after this target receives [onStart].
 */
abstract class LifecycleDrawableTarget<out T : View> : ViewTarget<T>, ImageTarget, DefaultLifecycleObserver {

    /**
     * True between onStart and onStop; Animatable drawables run only while this is true.
     */
    private var started = false

    /**
     * Animation control reads the current drawable here, so it should return what setDrawable last
     * set.
     */
    abstract override val drawable: Drawable?
    abstract fun setDrawable(drawable: Drawable?)

    override fun onSuccess(result: Drawable) {
        updateDrawable(result)
    }

    override fun onPlaceholder(placeholder: Drawable?) {
        updateDrawable(placeholder)
    }

    override fun onError(error: Drawable?) {
        updateDrawable(error)
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    /** Attempts to start/stop [Animatable] drawables based on the value of [started]. */
    protected fun updateAnimation() {
        (drawable as? Animatable)?.apply { if (started) start() else stop() }
    }

    /**
     * Stops the outgoing Animatable first so a replaced drawable doesn't keep running, then
     * applies the start/stop rule to the new one.
     */
    protected fun updateDrawable(drawable: Drawable?) {
        (this.drawable as? Animatable)?.stop()
        setDrawable(drawable)
        updateAnimation()
    }
}
