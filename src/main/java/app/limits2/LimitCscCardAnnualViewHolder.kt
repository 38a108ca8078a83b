/*
 * Shows a PlanItem.BasicCscAnnual row. The formatted text carries the card's last pan characters,
 * and the single CSC limit widget is built from the item's currency and cscCardLimit.
 */
package app.limits2

import android.view.View
import app.billing.PlanItem
import app.ui.binding2.LimitInfoCscBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitCscCardAnnualViewHolder(
    containerView: View
) : KoinViewHolder<PlanItem.BasicCscAnnual>(containerView) {

    private val binding = LimitInfoCscBinding.bind(containerView)

    override fun bind(item: PlanItem.BasicCscAnnual) {
        // takeLast(4) turns a pan of 1234567812345678 into 5678; a pan shorter than four
        // characters is passed whole.
        binding.limitInfo.text = dependency.getFormattedString(
            R.string.limits_csc_card_annual,
            item.pan.takeLast(4)
        )

        binding.limitProgress.cscLimit.updateState(
            formatCscCard(
                dependency,
                item.currency,
                item.cscCardLimit
            )
        )
    }
}
