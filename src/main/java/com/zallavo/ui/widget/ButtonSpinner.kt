/*
 * A full-width spinner-style button built on Button, with its own inflated layout for the title,
 * progress, arrow, hint and error views. createBinding hands the title and progress views to the
 * base class. bindState shows or hides the arrow, hint and error and picks the background and text
 * color before passing the inner Button.State to applyState. onFinishInflate sets the default
 * background, padding, minimum height and layout params.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.ButtonSpinnerBinding
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds

class ButtonSpinner @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : Button(context, attr, defStyleAttr, defStyleRes) {

    data class State(
        val button: Button.State,
        val isSelected: Boolean,
        val hint: String = button.title,
        val error: String? = null,
        val outsideInputError: String? = null
    )

    @Parcelize
    data class StateParcelable(
        val button: Button.StateParcelable,
        val isSelected: Boolean,
        val hint: String,
        val error: String?,
        val outsideInputError: String?
    ) : Parcelable

    /**
     * Passing this as the parent adds the inflated views as children of the button itself.
     */
    private val spinnerBinding = ButtonSpinnerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This constructor is used when building the view from code, where no XML inflation takes
     * place, so it calls onFinishInflate itself to apply the default styling.
     */
    constructor(context: Context, state: State) : this(context) {
        title = state.button.title
        loading = state.button.loading
        disabled = !state.button.enabled
        focused = state.button.focused
        onFinishInflate()
    }

    /**
     * The getters read spinnerBinding on each access instead of capturing the views at creation.
     */
    override fun createBinding(): Binding {
        return object : Binding {

            override val textView: AppCompatTextView
                get() = spinnerBinding.title

            override val progressBar: ProgressBar
                get() = spinnerBinding.progress
        }
    }

    fun bindState(state: State) {
        with(spinnerBinding) {
            // The arrow and the progress indicator are shown in turns, so the arrow is hidden
            // while loading.
            this.arrow.isVisible = !state.button.loading
            this.title.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.isSelected) ColorRes.selector_button_outline_text
                    else ColorRes.selector_button_spinner_text
                )
            )
            // The hint is shown only once a value has been selected, and never while loading.
            this.hint.isVisible = state.isSelected && !state.button.loading
            this.hint.text = state.hint
            this.error.text = state.error
            this.error.isVisible = state.error != null
            // An error that comes from outside the input changes only the background; it does not
            // add text to the error view.
            if (state.outsideInputError != null) {
                setBackgroundResource(DrawableIds.bg_input_field_error)
            } else {
                setBackgroundResource(DrawableIds.bg_button_spinner)
                this.error.text = state.error
                this.error.isVisible = state.error != null
            }
        }

        // The base button state is applied last, after the spinner-specific views have been
        // updated.
        super.applyState(state.button)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setBackgroundResource(DrawableIds.bg_button_spinner)

        // These params give the button the full width of its parent and a height that wraps its
        // content.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val padding = (12F * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        minimumHeight = (48F * resources.displayMetrics.density).toInt()

        setLayoutParams(layoutParams)
    }
}
