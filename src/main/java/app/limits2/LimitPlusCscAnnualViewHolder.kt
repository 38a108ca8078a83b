/*
 * Binds a PlusCscAnnual item into the limit-info layout: a card line with the PAN's last four
 * characters, the card's progress, two buttons wired to the constructor callbacks, and the top-up
 * and withdrawal progress. dependency serves both for string lookups and as the StringProvider
 * that the formatters take.
 */
package app.limits2

import android.view.View
import androidx.core.view.isVisible
import app.billing.PlanItem
import app.ui.binding2.LimitInfoBinding4
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

/**
 * The Plus annual row of a CSC card: the card's own limit (as in LimitCscCardAnnualViewHolder)
 * above the top-up and withdrawal limits and the two buttons (as in LimitPlusAnnualViewHolder).
 */
class LimitPlusCscAnnualViewHolder(
    containerView: View,
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.PlusCscAnnual>(containerView) {

    private val binding = LimitInfoBinding4.bind(containerView)

    override fun bind(item: PlanItem.PlusCscAnnual) {
        // takeLast(4) returns the whole PAN when it has fewer than four characters.
        binding.vLimitInfoCsc.text = dependency.getFormattedString(
            R.string.limits_csc_card_annual,
            item.pan.takeLast(4)
        )
        // The card limit is formatted in the item's currency.
        binding.cscLimitProgress.cscLimit.updateState(formatCscCard(dependency, item.currency, item.cscCardLimit))

        binding.vLimitInfoMoreInfo.applyState(Button.State(title = dependency.getString(R.string.limits_more_about_limits), false))
        // setOnClickListener replaces any earlier listener, so binding a recycled holder does not
        // stack callbacks.
        binding.vLimitInfoMoreInfo.setOnClickListener { moreAboutClickListener() }

        // The button is only hidden when increaseAvailable is false; its state and listener are
        // still set, so a later bind that shows it needs nothing more.
        binding.vIncreaseLimits.isVisible = item.increaseAvailable
        binding.vIncreaseLimits.applyState(Button.State(title = dependency.getString(R.string.limits_increase_limits), false))
        binding.vIncreaseLimits.setOnClickListener { increaseLimitsClickListener() }

        // Top-up and withdrawal limits use the "out of" maximum title from the formatters.
        binding.limitProgress.topUp.updateState(formatTopUp(dependency, item.topUpLimit))
        binding.limitProgress.withdrawal.updateState(formatWithdrawal(dependency, item.withdrawalLimit))
    }
}
