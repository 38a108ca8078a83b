/*
 * Fills one PlanItem.PlusHostAnnual row via LimitInfoBinding5. bind sets the additions text and
 * the more-about button with its callback. The increase button is shown only when the item allows
 * increases. The top-up and withdrawal limits are then formatted into the progress widgets.
 */
package app.limits2

import android.view.View
import androidx.core.view.isVisible
import app.billing.PlanItem
import app.ui.binding2.LimitInfoBinding5
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitPlusHostAnnualViewHolder(
    containerView: View,
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.PlusHostAnnual>(containerView) {

    /**
     * Bound once and reused for every item the holder shows.
     */
    private val binding = LimitInfoBinding5.bind(containerView)

    /**
     * The clicked view is ignored; only the callback runs.
     */
    private fun onMoreAboutClick(v: View) {
        moreAboutClickListener()
    }

    private fun onIncreaseLimitsClick(v: View) {
        increaseLimitsClickListener()
    }

    /**
     * All text, listeners, visibility and limits are rewritten each call, so recycling leaves no
     * state from the previous item.
     */
    override fun bind(item: PlanItem.PlusHostAnnual) {
        binding.additions.text = dependency.getString(R.string.limits_additions)

        binding.moreInfo.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_more_about_limits),
                false
            )
        )
        binding.moreInfo.setOnClickListener(::onMoreAboutClick)

        // Visibility follows increaseAvailable on each bind. When false, the button still gets its
        // title and listener but stays hidden.
        binding.increaseButton.isVisible = item.increaseAvailable
        binding.increaseButton.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_increase_limits),
                false
            )
        )
        binding.increaseButton.isVisible = item.increaseAvailable
        binding.increaseButton.setOnClickListener(::onIncreaseLimitsClick)

        // The two limits pass through formatTopUp and formatWithdrawal with the holder's
        // dependency before reaching their widgets.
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
