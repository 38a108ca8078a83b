/*
 * Combines the five row delegates into one list adapter that diffs ListItem lists and routes user
 * actions. The bank, card, QR and link rows report a position, which getItem resolves to the
 * current ListItem before onProviderClick is called. The advertising row instead passes the
 * switch's checked value to advertisingSwitchListener.
 */
package paymentmethods

import app.payments2.ListItem
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PaymentMethodsAdapter(
    onProviderClick: (ListItem) -> Unit,
    advertisingSwitchListener: (checked: Boolean) -> Unit,
) : DelegatingListAdapter<ListItem>(object : ItemDiffCallback<ListItem>() {
    /**
     * Provider rows match by alias, so a provider whose other fields change is updated in place.
     * For the other three kinds, any two items of the same kind count as the same row.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
        (oldItem is ListItem.PaymentProviderItem && newItem is ListItem.PaymentProviderItem && oldItem.paymentProvider.providerAlias == newItem.paymentProvider.providerAlias)
                || (oldItem is ListItem.SeparatorItem && newItem is ListItem.SeparatorItem)
                || (oldItem is ListItem.NearbyUserAdStateItem && newItem is ListItem.NearbyUserAdStateItem)
                || (oldItem is ListItem.SpacerItem && newItem is ListItem.SpacerItem)
}) {
    init {
        delegatesManager.addDelegate(
            BankProviderAdapter { position -> onProviderClick(getItem(position)) }
        )
        delegatesManager.addDelegate(
            CardProviderAdapter { position -> onProviderClick(getItem(position)) }
        )
        delegatesManager.addDelegate(
            AdvertisingAdapter(advertisingSwitchListener)
        )
        delegatesManager.addDelegate(
            QrCodeAdapter { position -> onProviderClick(getItem(position)) }
        )
        delegatesManager.addDelegate(
            LinkAdapter { position -> onProviderClick(getItem(position)) }
        )
    }
}
