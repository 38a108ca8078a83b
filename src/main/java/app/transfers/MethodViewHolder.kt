/*
 * Fills a payment method row from a PaymentMethodItem: three texts, an icon that Glide loads from
 * a URL or that is set from a resource, a beta label and an optional tint. Each bind sets every
 * one of these views, because holders are recycled between items.
 */
package app.transfers

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.binding2.FeatureItemBinding
import com.bumptech.glide.Glide
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem.PaymentMethodText
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class MethodViewHolder(containerView: View) : KoinViewHolder<PaymentMethodItem>(containerView) {

    private val binding = FeatureItemBinding.bind(containerView)

    init {
        // The label text never changes, so it is set once per holder; bind only toggles its
        // visibility.
        binding.betaLabel.text = dependency.getString(R.string.transfers_method_beta_label)
    }

    /**
     * Downloaded text is shown as is, Embedded text is resolved from its resource id, and NoText
     * sets null so text from an earlier item does not stay.
     */
    private fun bindText(view: TextView, itemString: PaymentMethodText) {
        view.text = when (itemString) {
            is PaymentMethodText.Downloaded -> itemString.string
            is PaymentMethodText.Embedded -> dependency.getString(itemString.resId)
            PaymentMethodText.NoText -> null
        }
    }

    override fun bind(item: PaymentMethodItem) {
        with(binding) {
            bindText(title, item.title)
            bindText(fee, item.fee)
            bindText(description, item.description)
            when (val icon = item.icon) {
                is PaymentMethodItem.PaymentMethodIcon.Downloadable ->
                    Glide.with(containerView).load(icon.url)
                        .placeholder(null)
                        .error(icon.fallbackResId)
                        .into(this.icon)

                is PaymentMethodItem.PaymentMethodIcon.Embedded -> {
                    // Cancels any Glide load left over from a Downloadable item bound earlier, so
                    // that load cannot later replace this resource.
                    Glide.with(containerView).clear(this.icon)
                    this.icon.setImageResource(icon.resId)
                }
            }
            betaLabel.isVisible = item.isBetaLabelVisible
            if (item.useTint) {
                this.icon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.amethyst))
            } else {
                this.icon.imageTintList = null
            }
        }
    }
}
