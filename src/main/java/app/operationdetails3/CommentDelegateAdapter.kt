/*
 * Routes Comment items to CommentViewHolder: accepts matches by type, and createViewHolder
 * inflates the comment layout. It takes no callbacks, so comment rows only display text.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.Comment
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class CommentDelegateAdapter : ItemBindingAdapter<Comment, TransactionDetails, CommentViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is Comment

    override fun createViewHolder(parent: ViewGroup): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_comment, parent, false)
        return CommentViewHolder(view)
    }
}
