/*
 * A vertical message box with a title, body text and an action button, filled from a State by
 * bind. A click on the button goes to whatever onClickActionButton holds at that moment, so the
 * callback can be swapped at any time; by default it does nothing.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.MessageWithButtonBinding
import kotlinx.parcelize.Parcelize
import app.resources7.DrawableIds

class MessageWithButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
): LinearLayoutCompat(
    context,
    attr,
    defStyleAttr,
) {
    private val binding = MessageWithButtonBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    var onClickActionButton: () -> Unit = ::unitAction

    init {
        // Takes the full width and only the height its content needs.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        orientation = LinearLayoutCompat.VERTICAL
        setBackgroundResource(DrawableIds.bg_message_view)
        // The listener is set once here, and onButtonClick reads onClickActionButton on each
        // click, so a later reassignment still takes effect.
        binding.actionButton.setOnClickListener(this::onButtonClick)
    }

    private fun onButtonClick(ignored: View) {
        onClickActionButton.invoke()
    }

    private fun unitAction() {}

    /**
     * Hidden carries no data; only Exists holds the content that bind can show.
     */
    sealed class ViewState {
        object Hidden: ViewState()
        data class Exists(val state: State): ViewState()
    }

    data class State(
        val title: String,
        val text: String,
        val button: Button.State,
    )

    /**
     * Has the same shape as ViewState but as a Parcelable: Empty has no data, and Exists wraps a
     * StateParcelable.
     */
    sealed class OptionalParcelable: Parcelable {
        @Parcelize
        object Empty: OptionalParcelable()

        @Parcelize
        data class Exists(val state: StateParcelable): OptionalParcelable()
    }

    @Parcelize
    data class StateParcelable(
        val title: String,
        val text: String,
        val button: Button.StateParcelable
    ): Parcelable

    /**
     * Accepts only Exists, so there is always content to show; the title and text go into their
     * views, and the button state goes to actionButton.applyState.
     */
    fun bind(state: ViewState.Exists) {
        binding.apply {
            buttonTitle.text = state.state.title
            buttonText.text = state.state.text
            actionButton.applyState(state.state.button)
        }
    }

}
