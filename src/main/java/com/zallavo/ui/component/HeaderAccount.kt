/*
 * Shows a title text next to a profile view. The initial title and badge flag come from XML
 * attributes and are applied through bindState, which callers also use for later updates. Taps on
 * the profile view go to the replaceable onProfileClick lambda, which does nothing by default.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zallavo.ui.widget.ProfileView
import app.ui.binding.MergeHeaderAccountBinding
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable

/**
 * Заголовок с кнопкой профиля
 */
class HeaderAccount @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attr, defStyleAttr, defStyleRes) {

    private val binding = MergeHeaderAccountBinding.inflate(LayoutInflater.from(context), this)
    /**
     * These hold attribute values only for the initial bindState; later bindState calls don't
     * update them.
     */
    private var title: String? = null
    private var showBadge = false
    /**
     * Read at click time through onProfileClicked, so it can be replaced after construction.
     */
    var onProfileClick: () -> Unit = this::noProfileAction

    init {
        val typedArray = context.obtainStyledAttributes(
            attr, ReceiverCardStyleable.HeaderAccount, defStyleAttr, defStyleRes,
        )
        title = typedArray.getString(ReceiverCardStyleable.HeaderAccount_header)
        showBadge = typedArray.getBoolean(
            ReceiverCardStyleable.HeaderAccount_showBadge,
            showBadge
        )
        typedArray.recycle()
        binding.profileView.setOnClickListener { view -> onProfileClicked(this, view) }

        // A missing header attribute gives an empty title; showBadge seeds the initial profile
        // state.
        bindState(HeaderAccountState(title.orEmpty(), ProfileView.State(showBadge)))
    }

    private fun onProfileClicked(headerAccount: HeaderAccount, view: View) {
        onProfileClick()
    }

    private fun noProfileAction() {
    }

    fun bindState(state: HeaderAccountState) {
        binding.header.text = state.title
        // Drawing the profile, including its badge, is left to ProfileView.
        binding.profileView.applyState(state.profile)
    }

    data class HeaderAccountState(
        val title: String = "",
        val profile: ProfileView.State = ProfileView.State(),
    )

    /**
     * Parcelable form of the state, with the profile held in its parcelable type.
     */
    @Parcelize
    data class StateParcelable(
        val title: String,
        val profile: ProfileView.StateParcelable,
    ) : Parcelable
}
