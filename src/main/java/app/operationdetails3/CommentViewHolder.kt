/*
 * Renders a Comment as plain text: the bound layout's root is itself the text view, and bind
 * writes the item's text straight into it.
 */
package app.operationdetails3

import android.view.View
import app.payments3.TransactionDetails.Comment
import app.ui.binding2.TextOnlyBinding
import recycler.KoinViewHolder

internal class CommentViewHolder(
    containerView: View
) : KoinViewHolder<Comment>(containerView) {
    private val binding = TextOnlyBinding.bind(containerView)

    override fun bind(item: Comment) {
        binding.root.text = item.text
    }
}
