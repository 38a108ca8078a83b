/*
 * Binds the card top-up row with a fixed bank-card icon tinted amethyst in place of a remote
 * image, plus the provider's name, payment note and fee description.
 */
package paymentmethods

import android.content.res.ColorStateList
import android.view.View
import app.payments2.ListItem
import app.ui.binding2.PaymentProviderItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class CardProviderViewHolder(containerView: View) :
    KoinViewHolder<ListItem.PaymentProviderItem>(containerView) {

    private val binding: PaymentProviderItemBinding = PaymentProviderItemBinding.bind(containerView)

    override fun bind(item: ListItem.PaymentProviderItem) {
        with(binding) {
            providerIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.amethyst))
            val provider = item.paymentProvider
            // No Glide request is made here, so the icon is always the local drawable.
            providerIcon.setImageResource(R.drawable.ic_bank_card)

            providerName.setText(provider.name)
            arrivingText.setText(provider.paymentNote)
            feeText.setText(provider.feeDescription)
        }
    }
}
