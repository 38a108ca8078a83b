/*
 * Fills one PlanItem.BasicMonthly row via LimitInfoBinding2. bind labels the more-info and
 * increase-limits buttons from string resources and links their clicks to the adapter's callbacks.
 * It then feeds the formatted top-up and withdrawal limits to the two progress widgets.
 */
package app.limits2

import android.view.View
import app.billing.PlanItem
import app.ui.binding2.LimitInfoBinding2
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitBasicMonthlyViewHolder(
    containerView: View,
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.BasicMonthly>(containerView) {

    /**
     * Created once per holder and reused by every bind.
     */
    private val binding = LimitInfoBinding2.bind(containerView)

    private fun onMoreAboutClick(v: View) {
        moreAboutClickListener()
    }

    /**
     * Ignores the clicked view and just calls the shared callback.
     */
    private fun onIncreaseLimitsClick(v: View) {
        increaseLimitsClickListener()
    }

    /**
     * Each call replaces labels, listeners and limits, so a recycled holder shows none of its
     * previous item.
     */
    override fun bind(item: PlanItem.BasicMonthly) {
        binding.moreInfoButton.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_more_about_limits),
                false
            )
        )
        binding.moreInfoButton.setOnClickListener(::onMoreAboutClick)

        binding.increaseLimitsButton.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_increase_limits),
                false
            )
        )
        binding.increaseLimitsButton.setOnClickListener(::onIncreaseLimitsClick)

        binding.limitProgress.topUp.updateState(
            formatTopUp(
                dependency,
                item.topUpLimit
            )
        )
        binding.limitProgress.withdrawal.updateState(
            formatWithdrawal(
                dependency,
                item.withdrawalLimit
            )
        )
    }
}
