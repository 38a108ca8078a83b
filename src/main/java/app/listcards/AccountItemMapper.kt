/*
 * Converts a card account into an account-selector list item. The card artwork is chosen from its
 * type and a status badge from its status. Balance hiding and the visibility of the balance toggle
 * come from balanceConcealmentState.
 */
package app.listcards

import androidx.annotation.DrawableRes
import app.accountselector.AccountItem
import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.payments3.CardStatus
import app.payments3.ProductChannel
import com.zallavo.wallet.R

internal fun PaymentAccount.CardAccount.toCardItem(
  balanceConcealmentState: ActivationStatus,
  selectedId: String?,
): AccountItem.Card {
  val isSelected = selectedId == id
  // Card artwork drawable resource ids
  @DrawableRes
  val cardImage: Int =
    when (type) {
      // One drawable per card type; the when must stay exhaustive over
      // ProductChannel.
      ProductChannel.VIRTUAL_HOST -> R.drawable.img_account_selector_card_host
      ProductChannel.VIRTUAL_CSC -> R.drawable.img_account_selector_card_csc
      ProductChannel.PLASTIC_HOST -> R.drawable.img_account_selector_card_plastic
    }
  // INITIALIZED, ISSUED and UNKNOWN cards get no badge (null).
  @DrawableRes
  val cardStatusOverlay: Int? =
    when (status) {
      CardStatus.DELIVERY -> R.drawable.ic_account_selector_card_status_delivery
      CardStatus.FROZEN -> R.drawable.ic_account_selector_card_status_frozen
      CardStatus.BLOCKED -> R.drawable.ic_account_selector_card_status_blocked
      CardStatus.CLOSED -> R.drawable.ic_account_selector_card_status_closed
      CardStatus.EXPIRED -> R.drawable.ic_account_selector_card_status_expired
      CardStatus.INITIALIZED,
      CardStatus.ISSUED,
      CardStatus.UNKNOWN -> null
    }
  // pan is trimmed and then cut to its last four characters, so " 4000 1234 " becomes "1234", and
  // a shorter pan is kept whole. hideBalance is true only for ACTIVE, the toggle is shown unless
  // the state is NOT_AVAILABLE, and the overlay flag is set for every status except ISSUED.
  return AccountItem.Card(
    id = id,
    balance = balance,
    currency = currency,
    pan = pan.trim().takeLast(n = 4),
    hideBalance = balanceConcealmentState == ActivationStatus.ACTIVE,
    showHideBalance = balanceConcealmentState != ActivationStatus.NOT_AVAILABLE,
    selected = isSelected,
    imageRes = cardImage,
    isStatusOverlayVisible = status != CardStatus.ISSUED,
    statusRes = cardStatusOverlay
  )
}
