/*
 * Fills one PlanItem.PlusAnnual row through LimitProgressBinding2. bind sets the more-about button
 * and its callback, then shows or hides the increase button by the item's flag before wiring it.
 * Finally it writes the formatted top-up and withdrawal limits into the progress widget.
 */
package app.limits2

import android.view.View
import androidx.core.view.isVisible
import app.billing.PlanItem
import app.ui.binding2.LimitProgressBinding2
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LimitPlusAnnualViewHolder(
    containerView: View,
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : KoinViewHolder<PlanItem.PlusAnnual>(containerView) {

    /**
     * Bound once per holder; all binds write into these views.
     */
    private val binding = LimitProgressBinding2.bind(containerView)

    private fun onMoreAboutClick(v: View) {
        moreAboutClickListener()
    }

    /**
     * The view argument is unused; the click only reaches the adapter's callback.
     */
    private fun onIncreaseLimitsClick(v: View) {
        increaseLimitsClickListener()
    }

    /**
     * Everything, including visibility, is reapplied each call. A recycled holder that hid the
     * button for one item shows it again for an item that allows increases.
     */
    override fun bind(item: PlanItem.PlusAnnual) {
        binding.moreInfo.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_more_about_limits),
                false
            )
        )
        binding.moreInfo.setOnClickListener(::onMoreAboutClick)

        // Visibility follows increaseAvailable on every bind. The label and listener are still
        // applied while the button is hidden.
        binding.increaseLimits.isVisible = item.increaseAvailable
        binding.increaseLimits.applyState(
            Button.State(
                title = dependency.getString(R.string.limits_increase_limits),
                false
            )
        )
        binding.increaseLimits.setOnClickListener(::onIncreaseLimitsClick)

        // formatTopUp and formatWithdrawal receive the holder's dependency and the raw limit, and
        // their results go straight to the widgets.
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
