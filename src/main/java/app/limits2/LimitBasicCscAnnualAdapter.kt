package app.limits2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing.PlanItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * The CSC card's own annual limit page (PlanItem.BasicCscAnnual); it has no buttons. Its view
 * holder binds the card-limit part of the CSC annual page layout.
 */
class LimitBasicCscAnnualAdapter : ItemBindingAdapter<PlanItem.BasicCscAnnual, PlanItem, LimitCscCardAnnualViewHolder>() {

    override fun accepts(item: PlanItem): Boolean = item is PlanItem.BasicCscAnnual

    override fun createViewHolder(parent: ViewGroup) =
        LimitCscCardAnnualViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_limit_page_plus_csc_annual, parent, false)
        )
}
