/*
 * Shows one wallet account as a carousel card. The layout is set up once per holder, and bind
 * fills in the account's data. The init block hides parts that do not apply and sets a fixed
 * label. bind chooses a currency icon, formats the balance through dependency, and updates the
 * page indicator from the adapter's position.
 */
package payment.providers.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model2.PaymentAccount.WalletAccount
import app.payments3.Currency2.StandardCurrency
import app.payments3.StringAmount
import app.ui.binding2.CarouselItemBinding
import com.zallavo.wallet.R
import strings.StringProvider
import recycler.KoinViewHolder

class PaymentProviderViewHolder(containerView: View) : KoinViewHolder<WalletAccount>(containerView) {

    private val binding = CarouselItemBinding.bind(containerView)

    /**
     * This setup is the same for every item, so it runs once per holder instead of on each bind.
     */
    init {
        binding.initials.visibility = View.GONE
        binding.cardContainer.visibility = View.GONE
        binding.text.text = dependency.getString(R.string.payment_provider_destination_account)
    }

    /**
     * For example, the third item of five gives updatePagerState(5, 2).
     */
    override fun bind(item: WalletAccount) {
        binding.icon.setImageResource(
            when (item.currency) {
                StandardCurrency.RubleCurrency -> R.drawable.ic_account_selector_account_rub
                StandardCurrency.DollarCurrency -> R.drawable.ic_account_selector_account_usd
                StandardCurrency.PoundCurrency -> R.drawable.ic_account_selector_account_gbp
                StandardCurrency.EuroCurrency -> R.drawable.ic_account_selector_account_eur
            }
        )
        binding.description.text = dependency.formatAmount(StringAmount(item.balance, item.currency))
        (bindingAdapter)?.apply {
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { binding.indicator.updatePagerState(itemCount, it) }
        }
    }

}
