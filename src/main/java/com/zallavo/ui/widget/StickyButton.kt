/*
 * Wraps an inflated inner button in a FrameLayout that a CoordinatorLayout shows or hides through
 * StickyButtonBehavior. The id of the view to watch is read from XML once in init and passed to a
 * new behavior in getBehavior. Taps on the inner button call the onClick lambda, which callers can
 * replace.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.binding.StickyButtonBinding
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class StickyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), CoordinatorLayout.AttachedBehavior {

    private val binding: StickyButtonBinding = StickyButtonBinding.inflate(LayoutInflater.from(context), this)

    var onClick: () -> Unit = {}
    private var targetId = View.NO_ID

    init {
        isClickable = true
        isFocusable = true
        // Starts invisible at runtime until the behavior has measured the target's content; edit
        // mode keeps it visible in the layout preview.
        visibility = if (isInEditMode) VISIBLE else INVISIBLE
        setBackgroundResource(DrawableIds.bg_sticky_button_gradient)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.StickyButton,
            defStyleAttr,
            defStyleRes
        )

        val iconSrc =
            typedArray.getResourceId(ReceiverCardStyleable.StickyButton_iconStart, DrawableIds.ic_add)
        // Without a targetView attribute this stays View.NO_ID, so onLayoutChild finds no view to
        // check.
        targetId = typedArray.getResourceId(ReceiverCardStyleable.StickyButton_targetView, View.NO_ID)
        typedArray.recycle()

        binding.stickyButton.setIconDrawable(iconSrc)
        // The lambda reads onClick at tap time, so assigning onClick after construction still
        // takes effect.
        binding.stickyButton.setOnClickListener { onClick() }
    }

    override fun getBehavior(): CoordinatorLayout.Behavior<*> {
        return StickyButtonBehavior(targetId)
    }

    fun setState(state: Button.State) = binding.stickyButton.applyState(state)
}
