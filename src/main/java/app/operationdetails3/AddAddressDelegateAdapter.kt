/*
 * Routes OperationEmptyAddress rows of the details list to AddAddressViewHolder: accepts picks
 * them out by type, and createViewHolder inflates the empty-address layout and hands the holder
 * this delegate's click callback.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.OperationEmptyAddress
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class AddAddressDelegateAdapter(
    private val addAddressClickListener: () -> Unit
) : ItemBindingAdapter<OperationEmptyAddress, TransactionDetails, AddAddressViewHolder>() {
    override fun accepts(item: TransactionDetails) = item is OperationEmptyAddress

    override fun createViewHolder(parent: ViewGroup): AddAddressViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still gives the row its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_details_address_empty, parent, false)
        return AddAddressViewHolder(view, addAddressClickListener)
    }
}
