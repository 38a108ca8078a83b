/*
 * Keeps the Lottie view's visibility and playback in step, so a hidden view never keeps animating.
 */
package app.accounts2

import android.view.View
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.hideAnimationView() {
    visibility = View.GONE
    cancelAnimation()
}

fun LottieAnimationView.showAnimationView() {
    visibility = View.VISIBLE
    playAnimation()
}
