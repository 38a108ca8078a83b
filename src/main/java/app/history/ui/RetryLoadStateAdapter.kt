/*
 * Shows the paging load state as one list row, with a single layout and view type for every state.
 * LoadStateAdapter decides whether the row exists at all; by default it does for Loading and
 * Error. Each holder receives the same retryAction.
 */
package app.history.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.zallavo.wallet.R

internal class RetryLoadStateAdapter(
    private val retryAction: () -> Unit
) : LoadStateAdapter<RetryLoadStateViewHolder>() {

    override fun getStateViewType(loadState: LoadState): Int {
        // Value 4 is kept apart from the item view types 0 to 3 and the title's 5.
        return LOAD_STATE_PAYLOAD_PLACEHOLDER
    }

    override fun onBindViewHolder(holder: RetryLoadStateViewHolder, loadState: LoadState) {
        holder.bind(item = loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RetryLoadStateViewHolder {
        val layoutRes = R.layout.item_operation_paging_load_state
        val containerView = LayoutInflater
            .from(parent.context)
            .inflate(layoutRes, parent, false)

        return RetryLoadStateViewHolder(
            containerView = containerView,
            retryAction = retryAction
        )
    }

    companion object {

        private const val LOAD_STATE_PAYLOAD_PLACEHOLDER = 4
    }
}
