/*
 * A horizontal bar with a back button, a title and one extra action button. Its setters change
 * icons, tint, background, title text and colour. The bar's own click listener is passed on to the
 * back button.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.binding2.NavigationBarBinding
import app.core.fragments.setTextColorRes

internal class ZallavoNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Set after inflation, so the row layout holds whatever the XML sets.
        orientation = HORIZONTAL
    }

    fun setActionVisible(isVisible: Boolean) {
        // INVISIBLE keeps the back button's space, so the other children do not shift when it is
        // hidden.
        binding.backButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Both buttons get the same background resource.
     */
    fun setIconsBackgroundResource(@DrawableRes backgroundRes: Int) {
        binding.backButton.setBackgroundResource(backgroundRes)
        binding.additionalAction.setBackgroundResource(backgroundRes)
    }

    fun setTitle(text: CharSequence) {
        binding.title.text = text
    }

    fun setTitleColorResource(@ColorRes colorRes: Int) {
        binding.title.setTextColorRes(colorRes)
    }

    /**
     * The listener goes to the back button only; the bar itself gets no click listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.backButton.setOnClickListener(l)
    }

    fun setIconsTintColorResource(@ColorRes tintColor: Int) {
        // Resolves one colour, which is used for every state, and applies it to both icons.
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, tintColor))
        binding.backIcon.imageTintList = colorStateList
        binding.additionalActionIcon.imageTintList = colorStateList
    }

    fun setBackIcon(@DrawableRes iconRes: Int) {
        binding.backIcon.setImageResource(iconRes)
    }

    fun setAdditionalActionIcon(@DrawableRes iconRes: Int) {
        binding.additionalActionIcon.setImageResource(iconRes)
    }

    /**
     * A null listener clears the extra action's click handling.
     */
    fun setAdditionalActionClickListener(clickListener: OnClickListener?) {
        binding.additionalAction.setOnClickListener(clickListener)
    }
}
