/*
 * Sets an ImageView's image from a StatusIconState, and the when covers all four states. INIT
 * clears the image, and the other three states each set their own drawable.
 */
package com.ixrevan.sns.core.widget

import android.widget.ImageView
import com.zallavo.wallet.R

/** The status icon's image for each state. */
object StatusIcons {

    fun bind(view: ImageView, state: StatusIconState) {
        when (state) {
            // A null drawable empties the view, so a reused view drops the icon of its previous
            // state.
            StatusIconState.INIT -> view.setImageDrawable(null)
            StatusIconState.PENDING -> view.setImageResource(R.drawable.sns_ic_clock)
            StatusIconState.APPROVED -> view.setImageResource(R.drawable.sns_ic_success)
            StatusIconState.REJECTED -> view.setImageResource(R.drawable.sns_ic_fatal)
        }
    }
}
