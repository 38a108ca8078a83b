/*
 * Shows a fixed promo card whose six texts come from a State passed to bindState; the action
 * button forwards clicks to onClick.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding2.GetThePlusBinding

class GetThePlusView : FrameLayout {

    /**
     * All constructors end in the three-argument one, so the binding and the init block run the
     * same way however the view is created.
     */
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attr: AttributeSet? = null,
    ) : this(context, attr, 0)

    constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyle: Int,
    ) : super(context, attr, defStyle)

    private val binding: GetThePlusBinding = GetThePlusBinding.inflate(LayoutInflater.from(context), this)

    var onClick: () -> Unit = {}

    init {
        val density = resources.displayMetrics.density
        val padding = (16 * density).toInt()
        layoutParams = LayoutParams(
            /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
            /* height = */ ViewGroup.LayoutParams.MATCH_PARENT,
        )
        // Padding is given in dp and scaled to pixels: at density 2, the sides and bottom get 32
        // px and the top gets 128 px.
        setPadding(padding, (64 * density).toInt(), padding, padding)

        // onClick is read at click time, so replacing it after construction takes effect; by
        // default a click does nothing.
        binding.plusAction.setOnClickListener { onClick.invoke() }
    }

    fun bindState(state: State) {
        binding.plusHeader.text = state.titleText
        binding.plusFeatures.text = state.featuresText
        binding.plusLimits.text = state.limitsText
        binding.plusAccounts.text = state.accountsText
        binding.plusCards.text = state.cardsText
        binding.plusAction.text = state.actionText
    }

    data class State(
        val titleText: String,
        val featuresText: String,
        val limitsText: String,
        val accountsText: String,
        val cardsText: String,
        val actionText: String,
    )

    private companion object
}
