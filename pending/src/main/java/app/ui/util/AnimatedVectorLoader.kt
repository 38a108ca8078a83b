package app.ui.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.b_2
import androidx.vectordrawable.graphics.drawable.c_2

/**
 * Loads the [avdResId] into the [imageView].
 */
internal fun loadAnimatedVector(
    imageView: ImageView,
    @DrawableRes avdResId: Int
): c_2? {
    // Null when the resource cannot be loaded, in which case the image is cleared and null is
    // returned.
    val avd = c_2.a(imageView.context, avdResId)

    // Starts the animation again whenever the registered callback fires.
    avd?.c(object : b_2() {

        override fun b(
            drawable: Drawable?
        ) {
            // Posted so the restart runs after the callback returns rather than inside it.
            imageView.post { avd.start() }
        }
    })

    imageView.setImageDrawable(avd)
    avd?.start()

    return avd
}
