/*
 * A row layout with an image, two lines of text and a Lottie animation over the second line, each
 * exposed as a property.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.ui.binding2.TwoLineItemBinding

class TwoLineItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = TwoLineItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Assigning a new view to these properties changes only the reference, not what the row shows.
     */
    var first: TextView = binding.firstLine
    var second: TextView = binding.secondLine
    var icon: ImageView = binding.image
    var secondLineOverlay: LottieAnimationView = binding.secondLineOverlay
}
