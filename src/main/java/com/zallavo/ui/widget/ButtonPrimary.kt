/*
 * Builds the primary filled button on top of Button. onFinishInflate sets its background, a
 * full-width 48dp layout and 12dp padding on every side. A second constructor lets code create the
 * button from a State.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.ButtonPrimaryBinding
import app.resources7.DrawableIds

class ButtonPrimary @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Copies title, loading, disabled (the inverse of enabled) and focused from the state. Views
     * built in code are not inflated from XML, so onFinishInflate is called here to apply the
     * styling.
     */
    constructor(context: Context, state: State) : this(context) {
        title = state.title
        loading = state.loading
        disabled = !state.enabled
        focused = state.focused
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(DrawableIds.bg_button_primary)

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.density * 48f).toInt()
        )

        val padding = (resources.displayMetrics.density * 12f).toInt()
        setPadding(padding, padding, padding, padding)

        this.layoutParams = layoutParams

    }

    /**
     * Matches the 48dp height set in onFinishInflate.
     */
    override val fixedHeightDp: Float get() = 48f

    override fun createBinding(): Binding =
        object : Binding {
            private val binding =
                ButtonPrimaryBinding.inflate(LayoutInflater.from(context), this@ButtonPrimary)

            override val textView = binding.title
            override val progressBar = binding.progress
        }

    private companion object Defaults
}
