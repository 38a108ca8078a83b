/*
 * Sets the horizontal and bottom margins of the accounts actions container from the current
 * AccountsState. If the view's layout params are not MarginLayoutParams, the params are reassigned
 * unchanged.
 */
package app.accounts2

import android.view.ViewGroup
import android.widget.FrameLayout
import app.accounts.model.AccountsState
import app.core.fragments.getDimensionFromView
import app.model2.PaymentAccount.CardAccount
import app.payments3.ProductChannel
import com.zallavo.wallet.R

fun FrameLayout.bindHostMargins(state: AccountsState) {
    // Returns without touching margins unless the selected account is a CardAccount.
    val account = state.selectedAccount as? CardAccount ?: return
    val params = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        topMargin = 0
        rightMargin = getDimensionFromView(
            when (account.type) {
                ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> R.dimen.accounts_actions_side_margin_small
                ProductChannel.VIRTUAL_CSC -> R.dimen.accounts_actions_side_margin_large
            }
        )
        // Keeps the margins symmetric by copying the right margin to the left.
        leftMargin = rightMargin
    } ?: layoutParams
    // Reassigning layoutParams requests a new layout, so the changed margins take effect.
    layoutParams = params
}

fun FrameLayout.bindDefaultMargins(state: AccountsState) {
    val params = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        leftMargin = getDimensionFromView(R.dimen.accounts_actions_side_margin_small)
        rightMargin = getDimensionFromView(R.dimen.accounts_actions_side_margin_small)
        // Drops the bottom gap while alerts are shown. For example, one alert gives 0, and no
        // alerts give space_normal.
        bottomMargin = if (state.alerts.isNotEmpty()) 0 else getDimensionFromView(R.dimen.space_normal)
    } ?: layoutParams
    layoutParams = params
}
