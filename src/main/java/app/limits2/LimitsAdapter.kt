package app.limits2

import app.billing.PlanItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

/**
 * The limits screen's pager adapter: one page per plan tab, each drawn by the delegate of its
 * plan kind. onAdd is the pages' "increase limits" button, onEdit their "more about" link.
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
        delegatesManager.addDelegate(LimitBasicMonthlyAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitBasicHostMonthlyAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitBasicCscMonthlyAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitPlusAnnualAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitPlusHostAnnualAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitPlusCscAnnualAdapter(onEdit, onAdd))
        delegatesManager.addDelegate(LimitBasicCscAnnualAdapter())
        delegatesManager.addDelegate(LimitPaymentAdapter(onAdd))
    }
}
