/*
 * Renders a paging load state row: a progress view while loading, an error message with a retry
 * button on error, and neither in any other state. The static texts and the retry click are set
 * once in init. bind only switches visibility and, on error, writes the message.
 */
package app.history.ui

import android.view.View
import androidx.paging.LoadState
import app.error.ErrorHandler
import app.ui.binding2.ErrorStateBinding
import com.zallavo.wallet.R
import org.koin.core.component.inject
import recycler.KoinViewHolder

internal class RetryLoadStateViewHolder(
    containerView: View,
    private val retryAction: () -> Unit
) : KoinViewHolder<LoadState>(containerView) {

    private val binding = ErrorStateBinding.bind(containerView)
    /**
     * Resolved lazily from Koin on first access, which is the first bind with an error.
     */
    private val errorMapper by inject<ErrorHandler>()

    init {
        with(binding) {
            errorAction.text = itemView.resources.getString(R.string.pull_to_refresh_error_action)
            retryButton.text = itemView.resources.getString(R.string.accounts_history_retry)
            retryButton.setOnClickListener {
                retryAction.invoke()
            }
        }
    }

    override fun bind(item: LoadState) {
        val isError = item is LoadState.Error

        // The message is written only on error. In other states the old text stays, but its layout
        // is hidden.
        if (isError) {
            // ErrorHandler turns the throwable into a displayable message.
            binding.errorText.text = errorMapper
                .handle(throwable = (item as LoadState.Error).error)
                .message
        }

        binding.progressLayout.visibility = if (item is LoadState.Loading) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.errorLayout.visibility = if (isError) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
