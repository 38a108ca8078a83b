package app.limits2

import app.billing.PlanItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

/**
 * The limits screen's pager adapter: one page per plan tab, each drawn by the delegate of its
 * plan kind. onAdd is the pages' "more about" link (the limits page), onEdit their "increase limits" button (identification).
 */
class LimitsAdapter(
    onAdd: () -> Unit,
    onEdit: () -> Unit,
) : DelegatingListAdapter<PlanItem>(
    object : ItemDiffCallback<PlanItem>() {
        /** A tab is the same page when it is the same plan kind for the same period. */
        override fun areItemsTheSame(oldItem: PlanItem, newItem: PlanItem): Boolean =
            oldItem::class == newItem::class && oldItem.header == newItem.header
    },
) {
    init {
        delegatesManager.addDelegate(LimitBasicMonthlyAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitBasicHostMonthlyAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitBasicCscMonthlyAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitPlusAnnualAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitPlusHostAnnualAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitPlusCscAnnualAdapter(onAdd, onEdit))
        delegatesManager.addDelegate(LimitBasicCscAnnualAdapter())
        delegatesManager.addDelegate(LimitPaymentAdapter(onEdit))
    }
}
