/*
 * Supplies rows for PlanItem.PlusHostAnnual entries. accepts filters them by type.
 * createViewHolder inflates the plus host annual layout and hands every
 * LimitPlusHostAnnualViewHolder the same two callbacks.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitPlusHostAnnualAdapter(
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.PlusHostAnnual, PlanItem, LimitPlusHostAnnualViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.PlusHostAnnual

    /**
     * attachToRoot is false, so the parent only supplies layout params and the recycler attaches
     * the view.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitPlusHostAnnualViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_plus_host_annual, parent, false),
            moreAboutClickListener,
            increaseLimitsClickListener
        )
}
