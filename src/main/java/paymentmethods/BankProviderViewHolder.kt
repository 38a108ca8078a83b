/*
 * Binds a bank-style provider row. When the provider has a non-blank image URL, Glide loads it and
 * falls back to the TOP_UP category placeholder on error; otherwise that placeholder is shown
 * directly. Name, arrival note and fee text come from the provider.
 */
package paymentmethods

import android.view.View
import app.core.fragments.getPlaceholderRes
import app.payments2.ListItem
import payments2.TransactionCategory
import app.ui.binding2.PaymentProviderItemBinding
import com.bumptech.glide.Glide
import recycler.KoinViewHolder

internal class BankProviderViewHolder(containerView: View) :
    KoinViewHolder<ListItem.PaymentProviderItem>(containerView) {

    private val binding: PaymentProviderItemBinding = PaymentProviderItemBinding.bind(containerView)

    override fun bind(item: ListItem.PaymentProviderItem) {
        with(binding) {
            // Removes any tint so the loaded logo or the placeholder is drawn in its own colors.
            providerIcon.imageTintList = null
            val provider = item.paymentProvider

            if (!provider.imageUrl.isNullOrBlank()) {
                Glide.with(containerView)
                    .load(provider.imageUrl)
                    .placeholder(null)
                    .error(TransactionCategory.TOP_UP.getPlaceholderRes())
                    .into(providerIcon)
            } else {
                // Cancels any load still pending from an earlier bind of this recycled view, so it
                // cannot overwrite the placeholder set next.
                Glide.with(containerView).clear(providerIcon)
                providerIcon.setImageResource(TransactionCategory.TOP_UP.getPlaceholderRes())
            }

            providerName.setText(provider.name)
            arrivingText.setText(item.paymentProvider.paymentNote)
            feeText.setText(item.paymentProvider.feeDescription)
        }
    }
}
