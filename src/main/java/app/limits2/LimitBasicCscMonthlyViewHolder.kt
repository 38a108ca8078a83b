/*
 * Fills one PlanItem.BasicCscMonthly row from a LimitInfoBinding. bind sets both button labels
 * from string resources and routes their clicks to the adapter's callbacks. It then pushes the
 * formatted top-up and withdrawal limits into the two progress widgets.
 */
package app.limits2

import android.view.View
import app.billing.PlanItem
import app.ui.binding2.LimitInfoBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitBasicCscMonthlyViewHolder(
    containerView: View,
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.BasicCscMonthly>(containerView) {

    /**
     * Bound once per holder; later binds reuse these views when the holder is recycled.
     */
    private val binding = LimitInfoBinding.bind(containerView)

    /**
     * The clicked view is ignored; the click only forwards to the shared callback.
     */
    private fun onMoreAboutClick(v: View) {
        moreAboutClickListener()
    }

    private fun onIncreaseLimitsClick(v: View) {
        increaseLimitsClickListener()
    }

    /**
     * Every label, listener and limit is rewritten on each call, so a recycled holder keeps
     * nothing from its previous item.
     */
    override fun bind(item: PlanItem.BasicCscMonthly) {
        binding.vLimitInfoMoreInfo.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_more_about_limits),
                false
            )
        )
        binding.vLimitInfoMoreInfo.setOnClickListener(::onMoreAboutClick)

        binding.vIncreaseLimits.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_increase_limits),
                false
            )
        )
        binding.vIncreaseLimits.setOnClickListener(::onIncreaseLimitsClick)

        binding.progressWidget.topUp.updateState(
            formatTopUp(
                dependency,
                item.topUpLimit
            )
        )
        binding.progressWidget.withdrawal.updateState(
            formatWithdrawal(
                dependency,
                item.withdrawalLimit
            )
        )
    }
}
