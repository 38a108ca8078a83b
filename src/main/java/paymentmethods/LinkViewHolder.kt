/*
 * Binds the request-funds row entirely from resources: an amethyst-tinted link icon, a fixed
 * title, a few-minutes arrival note and a free-fee label. No field of the SpacerItem is read, so
 * every bind produces the same content.
 */
package paymentmethods

import android.content.res.ColorStateList
import android.view.View
import app.payments2.ListItem
import app.ui.binding2.PaymentProviderItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class LinkViewHolder(containerView: View) : KoinViewHolder<ListItem.SpacerItem>(containerView) {

    private val binding: PaymentProviderItemBinding = PaymentProviderItemBinding.bind(containerView)

    override fun bind(item: ListItem.SpacerItem) {
        with(binding) {
            providerIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.amethyst))
            providerIcon.setImageResource(R.drawable.ic_link)
            providerName.text = dependency.getString(R.string.request_funds)
            arrivingText.text = dependency.getString(R.string.payment_method_few_minutes)
            feeText.text = dependency.getString(R.string.payment_method_fee_free)
        }
    }
}
