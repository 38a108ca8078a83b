/*
 * Supplies list rows for PlanItem.BasicCscMonthly entries. accepts selects them by type.
 * createViewHolder inflates their layout and gives each LimitBasicCscMonthlyViewHolder the same
 * two click callbacks.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitBasicCscMonthlyAdapter(
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.BasicCscMonthly, PlanItem, LimitBasicCscMonthlyViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.BasicCscMonthly

    /**
     * attachToRoot is false, so the parent's layout params apply and the recycler attaches the
     * view itself.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitBasicCscMonthlyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_basic_csc_monthly, parent, false),
            moreAboutClickListener,
            increaseLimitsClickListener
        )
}
