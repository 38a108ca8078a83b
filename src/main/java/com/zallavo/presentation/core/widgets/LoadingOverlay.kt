/*
 * Shows a looping loading animation, optionally with overlay and background views behind it.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding2.LoadingBinding
import com.zallavo.wallet.R

class LoadingOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val binding = LoadingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Calls playAnimation() or cancelAnimation() on the animation together with toggling root visibility.
     */
    var loading: Boolean = false
        set(value) {
            if (value) {
                binding.progressAnimation.playAnimation()
            } else {
                binding.progressAnimation.cancelAnimation()
            }
            binding.root.isVisible = value
            field = value
        }

    /**
     * Drives loading and also toggles the overlay and background views; setting loading directly
     * leaves those two views as this setter last left them.
     */
    var loadingWithOverlay: Boolean = false
        set(value) {
            loading = value
            binding.overlayView.isVisible = value
            binding.backgroundView.isVisible = value
            field = value
        }

    init {
        // The animation is set once here; the loading setter only starts, cancels, shows or hides
        // it.
        binding.progressAnimation.setAnimation(R.raw.animation_loading)
        // repeat indefinitely
        binding.progressAnimation.repeatCount = -1
    }
}
