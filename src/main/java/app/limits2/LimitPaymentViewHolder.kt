/*
 * Fills one PlanItem.Payment row through LimitInfoBinding3. bind renders an HTML string resource
 * as info text and sets up the increase button with its callback. It then updates one progress
 * widget from the item's topUpLimit under the limits title.
 */
package app.limits2

import android.view.View
import androidx.core.text.HtmlCompat
import app.billing.PlanItem
import app.ui.binding2.LimitInfoBinding3
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitPaymentViewHolder(
    containerView: View,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.Payment>(containerView) {

    private val binding = LimitInfoBinding3.bind(containerView)

    private fun onIncreaseLimitsClick(v: View) {
        increaseLimitsClickListener()
    }

    override fun bind(item: PlanItem.Payment) {
        // The resource holds HTML markup; compact mode separates block elements with single line
        // breaks.
        binding.moreInfo.text = HtmlCompat.fromHtml(
            dependency.getString(R.string.limits_payment_account),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        binding.increaseButton.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_increase_limits),
                false
            )
        )
        binding.increaseButton.setOnClickListener(::onIncreaseLimitsClick)

        // Only the top-up limit is shown; the title string is passed in as the label for
        // formatPayment.
        binding.limitProgress.updateState(
            formatPayment(
                dependency,
                item.topUpLimit,
                dependency.getString(R.string.limits_title)
            )
        )
    }
}
