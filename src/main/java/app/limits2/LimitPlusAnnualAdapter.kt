/*
 * Supplies rows for PlanItem.PlusAnnual entries. accepts matches by type. createViewHolder
 * inflates the plus annual layout and gives every LimitPlusAnnualViewHolder the same more-about
 * and increase-limits callbacks.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitPlusAnnualAdapter(
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.PlusAnnual, PlanItem, LimitPlusAnnualViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.PlusAnnual

    /**
     * attachToRoot is false, so the parent's params apply and the recycler adds the view.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitPlusAnnualViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_plus_annual, parent, false),
            moreAboutClickListener,
            increaseLimitsClickListener
        )
}
