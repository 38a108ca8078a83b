/*
 * Supplies rows for PlanItem.Payment entries. They are matched by type and inflated into
 * LimitPaymentViewHolder, which gets only the increase-limits callback.
 */
package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class LimitPaymentAdapter(
    private val increaseLimitsClickListener: () -> Unit
) : ItemBindingAdapter<PlanItem.Payment, PlanItem, LimitPaymentViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.Payment

    /**
     * attachToRoot is false, so the recycler attaches the row itself.
     */
    override fun createViewHolder(parent: ViewGroup) =
        LimitPaymentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_payment, parent, false),
            increaseLimitsClickListener
        )
}
