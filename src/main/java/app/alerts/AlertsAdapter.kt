/*
 * Shows a list of Priority alerts by registering six delegates, each accepting one distinct
 * Priority subclass, and passing the click and close listeners into them. The verification
 * delegate gets the click listener only.
 */
package app.alerts

import app.model2.Priority
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class AlertsAdapter(clickListener: (Priority) -> Unit,
                    closeListener: (Priority) -> Unit,
                    private val onListChangedListener: () -> Unit) : DelegatingListAdapter<Priority>(
        itemCallback = object : ItemDiffCallback<Priority>() {
            /**
             * Rows match by equality, so equal Priority values count as one item.
             */
            override fun areItemsTheSame(oldItem: Priority, newItem: Priority) = oldItem == newItem
        },
) {
    // The new list goes to differ.submitList with invokeListChanged as its callback, so
    // onListChangedListener fires from there and not directly here.
    override fun setItems(items: List<Priority>?) = differ.submitList(items, ::invokeListChanged)
    private fun invokeListChanged() = onListChangedListener()

    init {
        delegatesManager.addDelegate(IssueHostCardAdapter(clickListener, closeListener))
        delegatesManager.addDelegate(IssueHostPlasticCardAdapter(clickListener, closeListener))
        delegatesManager.addDelegate(IssueCscCardAdapter(clickListener, closeListener))
        delegatesManager.addDelegate(ConfirmMailAdapter(clickListener, closeListener))
        delegatesManager.addDelegate(DiscoverCardsAdapter(clickListener, closeListener))
        delegatesManager.addDelegate(VerificationAdapter(clickListener))
    }
}
