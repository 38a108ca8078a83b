/*
 * Builds an outlined, full-width button on top of Button, with the same flow as the ghost variant.
 * The constructor reads an optional end icon and text color from XML. onFinishInflate then applies
 * the outline background, a 40dp height, 10dp padding on all sides, the icon, and one color list
 * shared by the text and the icon tint. setIconDrawable can replace or clear the end icon later.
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
import app.ui.binding.ButtonOutlineBinding
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ButtonOutline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * -1 means the iconEnd attribute was not set, and onFinishInflate then skips the icon.
     */
    private var iconEndResId = -1
    private var textColorList: ColorStateList? = null

    init {
        context.obtainStyledAttributes(attrs, ReceiverCardStyleable.ButtonOutline, defStyleAttr, defStyleRes).apply {
            iconEndResId = getResourceId(ReceiverCardStyleable.ButtonOutline_iconEnd, -1)
            textColorList = getColorStateList(ReceiverCardStyleable.ButtonOutline_buttonTextColor)
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(DrawableIds.bg_button_outline)

        // The 40dp height is converted to pixels and truncated: at density 3 it becomes 120px.
        val height = (resources.displayMetrics.density * 40f).toInt()
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )

        val padding = (resources.displayMetrics.density * 10f).toInt()
        setPadding(padding, padding, padding, padding)

        this.layoutParams = layoutParams
        if (iconEndResId != -1) {
            setIconDrawable(iconEndResId)
        }
        with(binding) {
            // Without a buttonTextColor attribute the outline text selector is used, and the icon
            // tint follows the same list.
            val textColor = textColorList ?: ContextCompat.getColorStateList(context, ColorRes.selector_button_outline_text)
            textView.setTextColor(textColor)
            TextViewCompat.setCompoundDrawableTintList(textView, textColor)
        }
    }

    /**
     * Matches the 40dp used for the layout height in onFinishInflate.
     */
    override val fixedHeightDp: Float get() = 40f

    override fun createBinding(): Binding =
        object : Binding {
            private val binding =
                ButtonOutlineBinding.inflate(LayoutInflater.from(context), this@ButtonOutline)

            override val textView = binding.title
            override val progressBar = binding.progressBar
        }

    /**
     * -1 clears all compound drawables. Any other id is loaded and sized to 20dp high with its
     * aspect ratio kept: a 48x24 drawable at density 2 gets bounds of 80x40px.
     */
    fun setIconDrawable(@DrawableRes drawableResId: Int) {
        if (drawableResId == -1) {
            binding.textView.setCompoundDrawables(null, null, null, null)
            return
        }

        ContextCompat.getDrawable(context, drawableResId)?.let { drawable ->
            val size = resources.displayMetrics.density * 20f
            val originalWidth = drawable.intrinsicWidth
            val originalHeight = drawable.intrinsicHeight
            // Both intrinsic sizes must be positive to compute a ratio; otherwise the icon is
            // drawn square at 20dp.
            val scaleFactor = if (originalWidth > 0 && originalHeight > 0) originalWidth.toFloat() / originalHeight else 1f

            drawable.bounds = Rect(
                0,
                0,
                (scaleFactor * size).toInt(),
                size.toInt()
            )

            binding.textView.setCompoundDrawables(null, null, drawable, null)
        }
    }

    private companion object Defaults
}
