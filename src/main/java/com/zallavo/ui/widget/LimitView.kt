package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.binding.LimitBinding

/**
 * A limit row: the limit caption, what is left and what is spent, and a progress bar of the spent share.
 */
class LimitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LimitBinding.inflate(LayoutInflater.from(context), this)

    fun updateState(state: LimitState) {
        binding.limitAll.text = state.limit
        binding.leftTitle.text = state.leftAmountTitle
        binding.leftValue.text = state.leftAmount
        binding.spentTitle.text = state.spentAmountTitle
        binding.spentValue.text = state.spentAmount
        binding.progress.progress = state.state.percent
        binding.progress.progressTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, state.state.colorRes))
    }

    data class LimitState(
        val leftAmount: CharSequence,
        val limit: CharSequence,
        val leftAmountTitle: CharSequence,
        val spentAmount: CharSequence,
        val spentAmountTitle: CharSequence,
        val state: Progress,
    )

    /** The spent share in percent (0..100) and the bar's colour. */
    data class Progress(val percent: Int, @ColorRes val colorRes: Int)
}
