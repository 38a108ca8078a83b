/*
 * Routes OperationAddress items to EditAddressViewHolder: accepts matches by type, and
 * createViewHolder inflates the address card layout and passes the edit-address callback on to
 * each holder it creates.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.OperationAddress
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class EditAddressDelegateAdapter(
    private val editAddressClickListener: () -> Unit
) : ItemBindingAdapter<OperationAddress, TransactionDetails, EditAddressViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is OperationAddress

    override fun createViewHolder(parent: ViewGroup): EditAddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_address, parent, false)
        return EditAddressViewHolder(view, editAddressClickListener)
    }
}
