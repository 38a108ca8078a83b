/*
 * Supplies rows for PlanItem.BasicMonthly entries. accepts matches by type. createViewHolder
 * inflates the row layout and passes the same two callbacks into each LimitBasicMonthlyViewHolder.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitBasicMonthlyAdapter(
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.BasicMonthly, PlanItem, LimitBasicMonthlyViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.BasicMonthly

    /**
     * attachToRoot is false; the recycler adds the inflated view when it lays the row out.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitBasicMonthlyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_basic_monthly, parent, false),
            moreAboutClickListener,
            increaseLimitsClickListener
        )
}
