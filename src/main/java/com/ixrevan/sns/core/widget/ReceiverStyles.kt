package com.ixrevan.sns.core.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView

/**
 * The colours of a status: grey not sent yet, amber under review, green approved, red rejected.
 * A status icon is tinted with it, a document row's subtitle is written in it.
 */
object ReceiverStyles {

    fun apply(view: View, state: StatusIconState) {
        val color = ColorStateList.valueOf(
            when (state) {
                StatusIconState.INIT -> Color.parseColor("#FF757575")
                StatusIconState.PENDING -> Color.parseColor("#FFB26A00")
                StatusIconState.APPROVED -> Color.parseColor("#FF2E7D32")
                StatusIconState.REJECTED -> Color.parseColor("#FFC62828")
            }
        )
        when (view) {
            is ImageView -> view.imageTintList = color
            is DocumentItemView -> view.subtitleView.setTextColor(color)
        }
    }
}

fun View.applyReceiverData(state: StatusIconState) = ReceiverStyles.apply(this, state)
