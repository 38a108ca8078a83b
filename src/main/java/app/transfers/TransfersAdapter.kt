/*
 * Feeds the transfers screen's mixed list of TransferListItem into one adapter, with one delegate
 * per item kind registered at construction. Method clicks arrive as positions and are resolved
 * back to the PaymentMethodItem before the caller's listener runs. Recent recipient taps go
 * straight to their callback. isNonMethodPosition lets callers tell method rows from the other
 * rows.
 */
package app.transfers

import com.zallavo.domain.pojo.TransferListItem
import com.zallavo.domain.pojo.TransferListItem.EmptyItem
import com.zallavo.domain.pojo.TransferListItem.HeaderItem.RecentContactsHeader
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.ByPhoneNumber
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.ExternalCard
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.NearbyPeople
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.ProviderItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.QrCode
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.ZaltaFen
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.TransferPaymentMethod.Transfer
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.WorldWide
import com.zallavo.domain.pojo.TransferListItem.RecentRecipients
import com.zallavo.domain.pojo.TransferListItem.Separator
import app.payments2.PaymentMethod
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback
import app.payments3.ExternalUser

class TransfersAdapter(
    methodSelectListener: (PaymentMethodItem) -> Unit,
    recentRecipientClickListener: (ExternalUser, PaymentMethod) -> Unit,
) : DelegatingListAdapter<TransferListItem>(
    object : ItemDiffCallback<TransferListItem>() {
        /**
         * Two items count as the same row when they are the same kind. ProviderItem is the
         * exception and also needs an equal providerAlias, so two ProviderItem entries with
         * different aliases are separate rows.
         */
        override fun areItemsTheSame(oldItem: TransferListItem, newItem: TransferListItem): Boolean =
            oldItem is Separator && newItem is Separator ||
                oldItem is RecentContactsHeader && newItem is RecentContactsHeader ||
                oldItem is EmptyItem && newItem is EmptyItem ||
                oldItem is RecentRecipients && newItem is RecentRecipients ||
                oldItem is WorldWide && newItem is WorldWide ||
                oldItem is Transfer && newItem is Transfer ||
                oldItem is QrCode && newItem is QrCode ||
                oldItem is NearbyPeople && newItem is NearbyPeople ||
                oldItem is ProviderItem && newItem is ProviderItem && oldItem.paymentProvider.providerAlias == newItem.paymentProvider.providerAlias ||
                oldItem is ZaltaFen && newItem is ZaltaFen ||
                oldItem is ExternalCard && newItem is ExternalCard ||
                oldItem is ByPhoneNumber && newItem is ByPhoneNumber
    }
) {
    init {
        delegatesManager.addDelegate(HeaderDelegate())
        delegatesManager.addDelegate(CategoryHeaderDelegate())
        delegatesManager.addDelegate(RecentRecipientsDelegate(recentRecipientClickListener))
        // Inside this lambda this is the TransfersAdapter, so the clicked position is looked up in
        // the adapter's current list.
        delegatesManager.addDelegate(MethodDelegate {
            invokeMethodSelect(
                methodSelectListener,
                this,
                it
            )
        })
        delegatesManager.addDelegate(EmptySpaceDelegate())
    }

    private fun invokeMethodSelect(
        function: (PaymentMethodItem) -> Unit,
        adapter: TransfersAdapter,
        position: Int
    ) {
        // The cast holds because only MethodViewHolder rows, which display PaymentMethodItem,
        // report clicks here.
        val item = adapter.getItem(position) as PaymentMethodItem
        function(item)
    }

    // True for every position whose view type is served by a delegate other than MethodDelegate,
    // such as headers, empty space and recent recipients.
    fun isNonMethodPosition(position: Int) = delegatesManager.getDelegateForViewType(getItemViewType(position)) !is MethodDelegate
}
