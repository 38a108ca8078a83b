/*
 * A clickable card that shows a title, a subtitle and a search icon, or a progress indicator while
 * loading. The layout is inflated and the card is styled once at construction. bindState then
 * switches the views for each State. StateParcelable holds the same three fields in parcelable
 * form.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.binding.AddressInfoBinding
import kotlinx.parcelize.Parcelize

class AddressInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {
    private val binding = AddressInfoBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Both sizes are dp converted to pixels: at density 2.0 the elevation is 16px and the
        // radius is 32px.
        cardElevation = resources.displayMetrics.density * 8f
        radius = resources.displayMetrics.density * 16f
        isClickable = true

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

        // Drawing the theme's selectable background as the foreground shows press feedback above
        // the child views.
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    }

    /**
     * Loading hides both texts and the icon, shows the progress indicator and blocks clicks. The
     * texts are still set, so they appear once loading ends.
     */
    fun bindState(state: State) {
        isClickable = !state.isLoading
        binding.title.text = state.title
        binding.title.visibility = if (state.isLoading) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.subtitle.text = state.subtitle
        binding.subtitle.visibility = if (state.isLoading) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.progress.visibility = if (state.isLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.searchIcon.visibility = if (state.isLoading) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private companion object

    data class State(
        val title: String,
        val subtitle: String,
        val isLoading: Boolean,
    )

    @Parcelize
    data class StateParcelable(
        val title: String,
        val subtitle: String,
        val isLoading: Boolean,
    ) : Parcelable
}
