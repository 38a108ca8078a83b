/*
 * Immutable view state for payment method selection: an optional wallet account, list items,
 * nearby advertising fields, a progress flag and an optional error. Items are read through
 * itemsOrEmpty, which hides them until initialized is true.
 */
package paymentmethod

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.payments2.ListItem
import app.mvi.ViewState
import nearby.ads.AdState

/**
 * The defaults describe a loading state: not initialized, no items, advertising off, AdState.Idle,
 * inProgress true and no error.
 */
data class PaymentMethodSelectionState(val walletAccount: PaymentAccount.WalletAccount?,
                                       private val initialized: Boolean = false,
                                       val items: List<ListItem> = emptyList(),
                                       /**
                                        * Nearby advertising is enabled.
                                        */
                                       val nearbyMessagesEnabled: Boolean = false,
                                       // Latest state for the user advertisement.
                                       val nearbyUserAdState: AdState = AdState.Idle,

                                       val inProgress: Boolean = true,
                                       val error: ErrorMessage? = null) : ViewState {
  /**
   * Returns items only once initialized is true. For example, copy(items = list) alone still
   * yields an empty list here.
   */
  val itemsOrEmpty: List<ListItem>
    get() = if (initialized) items else emptyList()
}
