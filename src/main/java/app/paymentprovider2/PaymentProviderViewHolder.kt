/*
 * Binds one payment provider into a carousel item layout, choosing the title, balance line and
 * icons from the provider's additional info. Missing info, and a virtual card entry with no card,
 * fall back to a generic unknown-card title with the description and card image hidden. A virtual
 * card shows its PAN prefix, an optional balance and a channel-specific card image. A wallet shows
 * the account title, its balance and a currency icon. Every string uses the source or destination
 * variant chosen by the flag passed in at construction. After binding, the page indicator is
 * updated from the adapter's item count and this holder's position.
 */
package app.paymentprovider2

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.payments3.AdditionalInfo
import app.payments3.CardPaymentProvider
import app.payments3.ProductChannel
import app.payments3.Currency2
import app.payments3.StringAmount
import app.ui.binding2.CarouselItemBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

/**
 * ViewHolder для поставщика платежей.
 * @param isFromProviderAdapter признак, что вью отображается на экране выбора источника списания,
 * а не зачисления
 */
class PaymentProviderViewHolder(
    containerView: View,
    private val isFromProviderAdapter: Boolean,
) : KoinViewHolder<CardPaymentProvider>(containerView) {

    private val binding: CarouselItemBinding = CarouselItemBinding.bind(containerView)
    /**
     * Read from the inherited dependency on every access and used for string lookup and amount
     * formatting.
     */
    private val stringProvider get() = dependency

    init {
        // This holder never shows initials, so they are hidden once here and bind never touches
        // them.
        binding.initials.visibility = View.GONE
    }

    override fun bind(item: CardPaymentProvider) {
        with(binding) {
            when (val info = item.additionalInfo) {
                is AdditionalInfo.NoInfo, null -> {
                    text.text = stringProvider.getString(
                        when (isFromProviderAdapter) {
                            true -> R.string.payment_provider_source_unknown_card
                            false -> R.string.payment_provider_destination_unknown_card
                        }
                    )
                    description.visibility = View.GONE
                    icon.setImageResource(R.drawable.ic_bank_card)
                    cardContainer.visibility = View.GONE
                }
                is AdditionalInfo.VirtualCardInfo -> {
                    val card = info.card
                    if (card != null) {
                        // Only the first TAKE_CARD_NUMBER PAN characters go into the title, so a
                        // PAN of 1234567890 yields 1234, and a shorter PAN is used whole. A null
                        // PAN falls through to the unknown-card title.
                        text.text = card.pan?.take(TAKE_CARD_NUMBER)?.let {
                            stringProvider.getFormattedString(
                                when (isFromProviderAdapter) {
                                    true -> R.string.payment_provider_source_zallavo_card
                                    false -> R.string.payment_provider_destination_zallavo_card
                                },
                                it
                            )
                        } ?: stringProvider.getString(
                            when (isFromProviderAdapter) {
                                true -> R.string.payment_provider_source_unknown_card
                                false -> R.string.payment_provider_destination_unknown_card
                            }
                        )
                        // The description is hidden when there is no balance, and its text is set
                        // to null in that case.
                        description.isVisible = card.balance != null
                        description.text = card.balance?.let { amount ->
                            stringProvider.formatAmount(StringAmount(amount, card.currency))
                        }
                        icon.setImageResource(R.drawable.ic_bank_card)
                        // Visibility is set in every branch because recycled holders can still
                        // carry the state of a previous item.
                        cardContainer.isVisible = true
                        // Проставление правильной иконки
                        cardImage.setImageResource(
                            when (card.cardType) {
                                // This when has no else, so every ProductChannel value needs its
                                // own drawable here.
                                ProductChannel.VIRTUAL_CSC -> R.drawable.ic_bank_card_virtual_csc
                                ProductChannel.VIRTUAL_HOST -> R.drawable.ic_bank_card_virtual_host
                                ProductChannel.PLASTIC_HOST -> R.drawable.ic_bank_card_plastic_host
                            }
                        )
                    } else {
                        // A virtual card entry without a card renders the same as missing info.
                        text.text = stringProvider.getString(
                            when (isFromProviderAdapter) {
                                true -> R.string.payment_provider_source_unknown_card
                                false -> R.string.payment_provider_destination_unknown_card
                            }
                        )
                        description.visibility = View.GONE
                        icon.setImageResource(R.drawable.ic_bank_card)
                        cardContainer.visibility = View.GONE
                    }
                }
                is AdditionalInfo.WalletInfo -> {
                    text.text = stringProvider.getString(
                        when (isFromProviderAdapter) {
                            true -> R.string.payment_provider_source_account
                            false -> R.string.payment_provider_destination_account
                        }
                    )
                    description.isVisible = true
                    // Unlike the card balance, the wallet balance is always shown.
                    description.text = stringProvider.formatAmount(info.balance)
                    // Currencies other than the four standard ones get resource id 0.
                    icon.setImageResource(
                        when (info.balance.currency) {
                            Currency2.StandardCurrency.EuroCurrency -> R.drawable.ic_account_selector_account_eur
                            Currency2.StandardCurrency.PoundCurrency -> R.drawable.ic_account_selector_account_gbp
                            Currency2.StandardCurrency.RubleCurrency -> R.drawable.ic_account_selector_account_rub
                            Currency2.StandardCurrency.DollarCurrency -> R.drawable.ic_account_selector_account_usd
                            else -> 0
                        }
                    )
                    cardContainer.visibility = View.GONE
                }
            }
            // The indicator update is skipped when the holder has no adapter or its position is
            // NO_POSITION. With five items and this holder at position 2, the indicator receives
            // (5, 2).
            bindingAdapter?.let { adapter ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    indicator.updatePagerState(adapter.itemCount, bindingAdapterPosition)
                }
            }
        }
    }

    companion object {
        /**
         * Number of leading PAN characters shown in card titles.
         */
        private const val TAKE_CARD_NUMBER = 4
    }
}
