/*
 * A clickable, focusable frame that inflates a profile layout into itself and shows or hides its
 * badge view. At construction it takes the theme's borderless selectable background and reads
 * showBadge from XML or style defaults, falling back to false. It then applies that value through
 * applyState, which callers can also call later to toggle the badge.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.MergeProfileBinding
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R.attr as AttrRes
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

class ProfileView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): FrameLayout(context, attr, defStyleAttr, defStyleRes) {

    data class State(
        val showBadge: Boolean = false
    )

    @Parcelize
    data class StateParcelable(val showBadge: Boolean): Parcelable

    private val binding = MergeProfileBinding.inflate(LayoutInflater.from(context), this)
    private var showBadge = false

    init {
        val typedValue = TypedValue()
        // Passing true resolves references, so resourceId holds the drawable to use as the
        // background.
        context.theme.resolveAttribute(AttrRes.selectableItemBackgroundBorderless, typedValue, true)
        setBackgroundResource(typedValue.resourceId)

        isClickable = true
        isFocusable = true

        val array = context.obtainStyledAttributes(attr, ReceiverCardStyleable.ProfileView, defStyleAttr, defStyleRes)
        showBadge = array.getBoolean(ReceiverCardStyleable.ProfileView_showBadge, false)
        array.recycle()

        applyState(State(showBadge))
    }

    fun applyState(state: State) {
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        binding.badge.visibility = if (state.showBadge) View.VISIBLE else View.GONE
    }

}
