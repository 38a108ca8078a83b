/*
 * Renders the top card for a card that cannot be used, taking balance visibility from the
 * concealment state, balance text and background from the product channel, and the status label
 * from the card status. Click listeners are attached once when the holder is built, so bind only
 * sets content and visibility. Balance toggles go to the interaction listener, while the support
 * button calls the plain callback.
 */
package app.carddetails2

import android.view.View
import app.payments3.ActivationStatus
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.ui.binding2.CardBinding
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class UnavailableCardViewHolder(
    containerView: View,
    onContactSupportClick: () -> Unit,
    onTopInteractionListener: CardDetailsTopInteractionListener
) : KoinViewHolder<CardWidgetState.TopUnavailableState>(containerView) {

    private val binding = CardBinding.bind(containerView)

    /**
     * Static texts and listeners are set here, once per holder, because they do not depend on the
     * bound item.
     */
    init {
        binding.showBalanceText.text = dependency.getString(R.string.show_balance_button)
        // The show-balance layout sends ShowBalanceClick and the hide image sends
        // HideBalanceClick.
        binding.showBalanceLayout.setOnClickListener { onShowBalanceClick(onTopInteractionListener, it) }
        binding.hideBalanceImage.setOnClickListener { onCardDetailsClick(onTopInteractionListener, it) }
        binding.contactSupport.text = dependency.getString(R.string.general_error_contact_support)
        binding.contactSupport.setOnClickListener { onContactSupportClick(onContactSupportClick,it) }
    }

    private fun onShowBalanceClick(listener: CardDetailsTopInteractionListener, view: View) =
        listener.onInteraction(CardDetailsTopInteractionListener.CardDetailsTopInteraction.ShowBalanceClick)

    private fun onCardDetailsClick(listener: CardDetailsTopInteractionListener, view: View) =
        listener.onInteraction(CardDetailsTopInteractionListener.CardDetailsTopInteraction.HideBalanceClick)

    private fun onContactSupportClick(onContactSupportClick: () -> Unit, view: View) = onContactSupportClick()

    override fun bind(item: CardWidgetState.TopUnavailableState) {
        binding.run {
            val activationStatus = item.balanceConcealmentState

            // ACTIVE shows only the show-balance button; INACTIVE shows the balance with the hide
            // image; any other value shows the balance alone.
            balance.visibility =
                if (activationStatus != ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
            hideBalanceImage.visibility =
                if (activationStatus == ActivationStatus.INACTIVE) View.VISIBLE else View.GONE
            showBalanceLayout.visibility =
                if (activationStatus == ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
            // VIRTUAL_CSC cards show a fixed unavailable text instead of a formatted amount.
            balance.text = when {
                item.productType == ProductChannel.VIRTUAL_CSC ->
                    dependency.getString(R.string.unavailable_card_balance)
                else -> dependency.formatAmount(item.balance)
            }

            // This when has no else branch, so a new ProductChannel value will not compile until
            // it is given a background here.
            backLayout.setBackgroundResource(
                when (item.productType) {
                    ProductChannel.VIRTUAL_HOST, ProductChannel.PLASTIC_HOST ->
                        R.drawable.background_card_details_top_host_back

                    ProductChannel.VIRTUAL_CSC ->
                        R.drawable.background_card_details_top_back
                }
            )
        }
        binding.run {
            // EXPIRED, CLOSED and BLOCKED share the contact description while FROZEN gets its own;
            // any other status throws IllegalStateException, so only these four may reach this
            // holder.
            when (item.status) {
                CardStatus.EXPIRED -> {
                    status.text = dependency.getString(R.string.card_details_status_expired)
                    statusDescription.text =
                        dependency.getString(R.string.card_details_status_contact_description)
                }
                CardStatus.CLOSED -> {
                    status.text = dependency.getString(R.string.card_details_status_closed)
                    statusDescription.text =
                        dependency.getString(R.string.card_details_status_contact_description)
                }
                CardStatus.BLOCKED -> {
                    status.text = dependency.getString(R.string.card_details_status_blocked)
                    statusDescription.text =
                        dependency.getString(R.string.card_details_status_contact_description)
                }
                CardStatus.FROZEN -> {
                    status.text = dependency.getString(R.string.card_details_status_frozen)
                    statusDescription.text =
                        dependency.getString(R.string.card_details_status_frozen_description)
                }
                else -> error("Unexpected status")
            }
        }
        // The support button is hidden for VIRTUAL_CSC, the same channel whose balance shows the
        // unavailable text.
        binding.contactSupport.visibility =
            if (item.productType != ProductChannel.VIRTUAL_CSC) View.VISIBLE else View.GONE

    }
}
