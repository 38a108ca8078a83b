/*
 * Binds the generate-QR-code row from resources only: an amethyst-tinted QR icon, a fixed title, a
 * few-minutes arrival note and a free-fee label. No field of the SeparatorItem is read, so every
 * bind produces the same content.
 */
package paymentmethods

import android.content.res.ColorStateList
import android.view.View
import app.ui.binding2.PaymentProviderItemBinding
import app.payments2.ListItem
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class QrCodeViewHolder(containerView: View) : KoinViewHolder<ListItem.SeparatorItem>(containerView) {

    private val binding: PaymentProviderItemBinding = PaymentProviderItemBinding.bind(containerView)

    override fun bind(item: ListItem.SeparatorItem) {
        with(binding) {
            providerIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.amethyst))
            providerIcon.setImageResource(R.drawable.ic_qr_code)
            providerName.text = dependency.getString(R.string.generate_qr_code)
            arrivingText.text = dependency.getString(R.string.payment_method_few_minutes)
            feeText.text = dependency.getString(R.string.payment_method_fee_free)
        }
    }
}
