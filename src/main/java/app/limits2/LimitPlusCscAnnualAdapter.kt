/*
 * Supplies rows for PlanItem.PlusCscAnnual entries. accepts matches them by type. createViewHolder
 * inflates the plus CSC annual layout and passes both shared click callbacks into each
 * LimitPlusCscAnnualViewHolder.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitPlusCscAnnualAdapter(
    private val moreAboutClickListener: () -> Unit,
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.PlusCscAnnual, PlanItem, LimitPlusCscAnnualViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.PlusCscAnnual

    /**
     * Inflating with attachToRoot false leaves attaching the row to the recycler.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitPlusCscAnnualViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_plus_csc_annual, parent, false),
            moreAboutClickListener,
            increaseLimitsClickListener
        )
}
