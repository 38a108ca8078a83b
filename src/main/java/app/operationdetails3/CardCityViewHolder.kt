/*
 * Shows the card city of an operation as one key/value row inside the holder's linear root, and
 * rebuilds that row on every bind.
 */
package app.operationdetails3

import android.view.LayoutInflater
import android.view.View
import app.core.fragments.enableMarquee
import app.payments3.TransactionDetails
import app.ui.binding2.LinearRootBinding
import app.ui.binding2.OperationDetailsItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class CardCityViewHolder(containerView: View) : KoinViewHolder<TransactionDetails.OperationUnknownCity>(containerView) {

    private val binding = LinearRootBinding.bind(containerView)

    override fun bind(item: TransactionDetails.OperationUnknownCity) {
        // Holders are reused, so rows left from an earlier bind are cleared first; without this,
        // each bind would add another city row.
        binding.root.removeAllViews()
        val row = OperationDetailsItemBinding.inflate(
            LayoutInflater.from(context), binding.root, false
        )
        // The key label is the same for every item, while the value comes from item.city.
        row.key.text = dependency.getString(R.string.operation_details_other_card_city_key)
        row.value.text = item.city
        binding.root.addView(row.root)
        row.value.enableMarquee()
    }
}
