package app.alerts

import app.model2.Priority
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AlertsAdapter(clickListener: (Priority) -> Unit,
                    closeListener: (Priority) -> Unit,
                    private val onListChangedListener: () -> Unit) : DelegatingListAdapter<Priority>(
        diffCallback = object : ItemDiffCallback<Priority>() {
            /**
             * Two items are the same only when they are equal.
             */
            override fun areItemsTheSame(oldItem: Priority, newItem: Priority) = oldItem == newItem
        },
) {
    // Passes the listener as the differ's commit callback, so it runs after the differ's list is
    // replaced.
    override fun submitList(items: List<Priority>?) = differ.submitList(items, ::invokeListChanged)
    private fun invokeListChanged() = onListChangedListener()

    init {
        // Each delegate claims one Priority subtype through isItemSupported. Verification alone
        // has no close action.
        addDelegate(delegatesManager, IssueHostCardAdapter(clickListener, closeListener))
        addDelegate(delegatesManager, IssueHostPlasticCardAdapter(clickListener, closeListener))
        addDelegate(delegatesManager, IssueCscCardAdapter(clickListener, closeListener))
        addDelegate(delegatesManager, ConfirmMailAdapter(clickListener, closeListener))
        addDelegate(delegatesManager, DiscoverCardsAdapter(clickListener, closeListener))
        addDelegate(delegatesManager, VerificationAdapter(clickListener))
    }
}
