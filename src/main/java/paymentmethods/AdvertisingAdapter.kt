/*
 * Adapter delegate that claims only NearbyUserAdStateItem rows, inflates the nearby-advertising
 * switch layout for them, and gives each new AdvertisingViewHolder the same switch callback
 * received at construction.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments2.ListItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

internal class AdvertisingAdapter(
    private val switchListener: (checked: Boolean) -> Unit,
) : ItemBindingAdapter<ListItem.NearbyUserAdStateItem, ListItem, AdvertisingViewHolder>() {

    /**
     * Only the item type is checked, so every ad state is accepted.
     */
    override fun accepts(item: ListItem): Boolean = item is ListItem.NearbyUserAdStateItem

    override fun createViewHolder(parent: ViewGroup): AdvertisingViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_method_nearby_user_ad_state, parent, false)
            .let { AdvertisingViewHolder(it, switchListener) }
    }
}
