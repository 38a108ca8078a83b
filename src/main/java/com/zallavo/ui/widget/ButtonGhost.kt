/*
 * Builds a small ghost-style button on top of Button. The constructor reads an optional end icon
 * and text color from XML attributes. onFinishInflate then applies the background, a 32dp-high
 * wrap-content layout, padding, the icon and the color. The inflated title view is both the label
 * and the icon holder, since the icon is its end compound drawable, and one color list tints both.
 * The public setters change the text color, the icon tint or both after inflation.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ui.binding.ButtonGhostBinding
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ButtonGhost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds -1 when the iconEnd attribute is absent, because getResourceId falls back to -1;
     * onFinishInflate sets an icon only for other values.
     */
    private var iconEndResId = -1
    /**
     * Null when buttonTextColor is not set; onFinishInflate then uses the ghost text selector.
     */
    private var textColorList: ColorStateList? = null

    init {
        context.obtainStyledAttributes(attrs, ReceiverCardStyleable.ButtonGhost, defStyleAttr, defStyleRes).apply {
            iconEndResId = getResourceId(ReceiverCardStyleable.ButtonGhost_iconEnd, -1)
            textColorList = getColorStateList(ReceiverCardStyleable.ButtonGhost_buttonTextColor)
            // The TypedArray must be recycled once both values are copied out, and must not be
            // read afterwards.
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(DrawableIds.bg_button_ghost)

        // The 32dp height is converted to pixels and truncated: at density 2.75 it becomes 88px.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            (resources.displayMetrics.density * 32f).toInt()
        )

        // The 10dp side padding and 8dp vertical padding also truncate: at density 2.75 they give
        // 27px and 22px.
        val padding = (resources.displayMetrics.density * 10f).toInt()
        val paddingVertical = (resources.displayMetrics.density * 8f).toInt()

        setPadding(padding, paddingVertical, padding, paddingVertical)

        this.layoutParams = layoutParams

        if (iconEndResId != -1) {
            setIconDrawable(iconEndResId)
        }
        with(binding) {
            // The same list tints the text and the compound drawable, so the icon follows the
            // text's state colors.
            val textColor = textColorList ?: ContextCompat.getColorStateList(context, ColorRes.selector_button_ghost_text)
            textView.setTextColor(textColor)
            TextViewCompat.setCompoundDrawableTintList(textView, textColor)
        }
    }

    override val fixedHeightDp: Float get() = 32f

    override fun createBinding(): Binding =
        object : Binding {
            private val binding =
                ButtonGhostBinding.inflate(LayoutInflater.from(context), this@ButtonGhost)

            override val textView = binding.title
            override val progressBar = binding.progressBar
        }

    /**
     * Passing -1 clears every compound drawable on the title. Any other id is scaled to 16dp high
     * with its aspect ratio kept: a 24x12 drawable at density 2 gets bounds of 64x32px. If the
     * resource cannot be loaded, nothing changes.
     */
    fun setIconDrawable(@DrawableRes drawableResId: Int) {
        if (drawableResId == -1) {
            binding.textView.setCompoundDrawables(null, null, null, null)
            return
        }

        ContextCompat.getDrawable(context, drawableResId)?.let { drawable ->
            val size = resources.displayMetrics.density * 16f
            val originalWidth = drawable.intrinsicWidth
            val originalHeight = drawable.intrinsicHeight
            // Falls back to a ratio of 1 when the drawable reports no positive intrinsic height.
            val scaleFactor = if (originalHeight > 0) originalWidth.toFloat() / originalHeight else 1f

            drawable.bounds = Rect(
                0,
                0,
                (scaleFactor * size).toInt(),
                size.toInt()
            )

            // setCompoundDrawables uses the bounds set above, so they must be set before this
            // call.
            binding.textView.setCompoundDrawables(null, null, drawable, null)
        }
    }

    /**
     * Sets the text color and the icon tint together; null is passed straight through to both.
     */
    fun setColorStateList(color: ColorStateList?) {
        with(binding) {
            textView.setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(textView, color)
        }
    }

    fun setTextColorStateList(color: ColorStateList?) {
        binding.textView.setTextColor(color)
    }

    fun setIconColorStateList(color: ColorStateList?) {
        TextViewCompat.setCompoundDrawableTintList(binding.textView, color)
    }

    private companion object Defaults
}
