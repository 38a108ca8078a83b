/*
 * Shows an animated vector drawable in an ImageView and keeps it looping by starting it again each
 * time an animation ends.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * Loads the [avdResId] into the [imageView].
 */
internal fun loadAnimatedVector(
    imageView: ImageView,
    @DrawableRes avdResId: Int
): AnimatedVectorDrawableCompat? {
    // create returns null when the resource cannot be built, and then the view gets no drawable
    // and the function returns null.
    val avd = AnimatedVectorDrawableCompat.create(imageView.context, avdResId)

    // Starts the animation again whenever the registered callback fires.
    avd?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {

        override fun onAnimationEnd(
            drawable: Drawable?
        ) {
            // The restart is posted to the view's queue rather than called inside the end
            // callback.
            imageView.post { avd.start() }
        }
    })

    imageView.setImageDrawable(avd)
    avd?.start()

    return avd
}
