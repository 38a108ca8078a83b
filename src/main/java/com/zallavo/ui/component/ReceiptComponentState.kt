/*
 * Maps a list of Receipt objects to the ReceiptState that ReceiptComponent shows. The state is a
 * fixed-order list: a date header, four titled groups (transfer, receiver, sender, data) and two
 * buttons. toReceiptState is the only public entry point, and each private row builder takes the
 * same receipts, labels and isLoading flag and returns one PropertyItem. The fee and all sender
 * values come from the first receipt, while the receiver values and the received amount come from
 * the last, so a list of several receipts reads as one chain from the first sender to the last
 * receiver. A missing receipt, account or name shows as "---", and isLoading is passed unchanged
 * to every item that accepts it.
 */
package com.zallavo.ui.component

import com.zallavo.ui.component.ReceiptComponent.GroupId
import com.zallavo.ui.component.ReceiptComponent.ItemId
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.ActionItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.AdditionalActionItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.DateTimeItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.LabelItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.PropertyItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem.TitleItem
import com.zallavo.ui.component.ReceiptComponent.ReceiptState
import com.zallavo.ui.widget.Button
import app.payment11.ReceiptLabels
import app.payment5.PaymentType2
import app.payment5.PaymentType
import app.payment5.Receipt

/**
 * Every row is built in one pass, and the order of the list is the order on screen, so a new row
 * must sit between the right TitleItem entries. An empty receipt list still gives the full layout,
 * with placeholders in the values.
 */
public fun List<Receipt>.toReceiptState(
  isLoading: Boolean,
  labels: ReceiptLabels,
): ReceiptState {
  // This is the same value as the DATA_DATE_TIME row further down, and both fall back to "---"
  // when the list is empty.
  val data = firstOrNull()?.formattedReceiptDatetime ?: "---"

  // The auth-code row joins the non-null authCode of every receipt with "/", so codes "A1", null
  // and "C3" give "A1/C3". Unlike the other rows, it shows an empty string rather than "---" when
  // the list is empty or no receipt has a code. Both buttons take their loading flag from
  // isLoading.
  return ReceiptState(
    items = listOf(
      DateTimeItem(
        value = data,
        isLoading = isLoading,
      ),
      LabelItem,
      TitleItem(
        itemId = GroupId.TRANSFER_GROUP,
        value = labels.transferGroup,
      ),
      transferSendAmountRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      transferReceiveAmountRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      transferFeeRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      TitleItem(
        itemId = GroupId.RECEIVER_GROUP,
        value = labels.receiverGroup,
      ),
      receiverNameRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      receiverAccountRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      TitleItem(
        itemId = GroupId.SENDER_GROUP,
        value = labels.senderGroup,
      ),
      senderNameRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      senderAccountRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      senderPhoneRow(
        receipts = this,
        labels = labels,
        isLoading = isLoading,
      ),
      TitleItem(
        itemId = GroupId.DATA_GROUP,
        value = labels.dataGroup,
      ),
      PropertyItem(
        itemId = ItemId.DATA_NUMBER,
        label = labels.number,
        value = firstOrNull()?.number ?: "---",
        isLoading = isLoading,
      ),
      PropertyItem(
        itemId = ItemId.DATA_AUTH_CODE,
        label = labels.code,
        value = mapNotNull { it.authCode }.joinToString("/"),
        isLoading = isLoading,
      ),
      PropertyItem(
        itemId = ItemId.DATA_DATE_TIME,
        label = labels.dateTime,
        value = firstOrNull()?.formattedReceiptDatetime ?: "---",
        isLoading = isLoading,
      ),
      ActionItem(
        Button.State(
          title = labels.action,
          loading = isLoading
        )
      ),
      AdditionalActionItem(
        Button.State(
          title = labels.additionalAction,
          loading = isLoading
        )
      )
    )
  )
}

/**
 * Takes the amount leaving the sender from the first receipt's from.sum and writes it as the
 * value, one space, then the currency's name, so a value "100.00" with a currency named EUR gives
 * "100.00 EUR". An empty list gives "---".
 */
private fun transferSendAmountRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
): PropertyItem = PropertyItem(
  itemId = ItemId.TRANSFER_SEND_AMOUNT,
  label = labels.sendAmount,
  value = receipts.takeIf(List<*>::isNotEmpty)
    ?.first()
    ?.let { receipt ->
      receipt.from.sum.value + " " + receipt.from.sum.currency.name
    } ?: "---",
  isLoading = isLoading,
)

/**
 * Mirrors transferSendAmountRow but reads the last receipt's to.sum. With two receipts, the first
 * receipt's outgoing amount and the second's incoming amount appear as separate rows, and each
 * carries its own currency.
 */
private fun transferReceiveAmountRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
): PropertyItem {
  return PropertyItem(
    itemId = ItemId.TRANSFER_RECEIVE_AMOUNT,
    label = labels.receiveAmount,
    value = receipts.takeIf(List<*>::isNotEmpty)
      ?.last()
      ?.let { receipt ->
        receipt.to.sum.value + " " + receipt.to.sum.currency.name
      } ?: "---",
    isLoading = isLoading
  )
}

/**
 * Only the first receipt's fee is shown, and fees on later receipts are neither added up nor
 * listed.
 */
private fun transferFeeRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
): PropertyItem = PropertyItem(
  itemId = ItemId.TRANSFER_FEE,
  label = labels.fee,
  value = receipts.takeIf(List<*>::isNotEmpty)
    ?.first()
    ?.let { receipt ->
      receipt.fee.value + " " + receipt.fee.currency.name
    } ?: "---",
  isLoading = isLoading,
)

/**
 * The receiver's name comes from the account on the to side of the last receipt.
 */
private fun receiverNameRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
): ReceiptComponent.ReceiptItem.PropertyItem {
  return ReceiptComponent.ReceiptItem.PropertyItem(
    itemId = ItemId.RECEIVER_NAME,
    label = labels.name,
    value = receipts.lastOrNull()
      ?.let { receipt ->
        receipt.to.run {
          // return@let leaves this inner let with the value of the branch. A branch that gives
          // null (Blik, GPay, Simple, Sofort) or a null account falls through to the "---" after
          // run. This when has no else branch, so a new PaymentType subtype will not compile until
          // a branch is added here and in the other when blocks of this file.
          account?.let { account ->
            return@let when(account) {
              is PaymentType.BlikType -> null
              is PaymentType.CardType -> account.cardHolder
              is PaymentType.GCashType -> {
                // Each missing part of the name is replaced on its own, so a GCash account with
                // only the first name "Ana" shows "Ana ---".
                val firstName = account.firstName ?: "---"
                val lastName = account.lastName ?: "---"

                return@let "$firstName $lastName"
              }
              is PaymentType.GPayType -> null
              is PaymentType.MobileMoneyType -> {
                val firstName = account.firstName ?: "---"
                val lastName = account.lastName ?: "---"

                return@let "$firstName $lastName"
              }
              is PaymentType.PayMayaType -> {
                val firstName = account.firstName ?: "---"
                val lastName = account.lastName ?: "---"

                return@let "$firstName $lastName"
              }
              is PaymentType.PixType -> {
                val firstName = account.firstName ?: "---"
                val lastName = account.lastName ?: "---"

                return@let "$firstName $lastName"
              }
              is PaymentType.SepaType -> "${account.firstName} ${account.lastName}"
              is PaymentType.SimpleType -> null
              is PaymentType.SofortType -> null
              is PaymentType.WBankType -> {
                val firstName = account.firstName ?: "---"
                val lastName = account.lastName ?: "---"

                return@let "$firstName $lastName"
              }
            }
          }
        } ?: "---"
      } ?: "---",
    isLoading = isLoading,
  )
}

/**
 * No return type is declared, yet it resolves to PropertyItem because the closing elvis catches
 * both a missing receipt or account and every branch that gives null. A Blik receiver, or a Simple
 * account with no number, therefore shows the label for PaymentType2.CARD with "---". Card and
 * GPay show pan and the other types show number, several of them with "" when the number is null.
 */
private fun receiverAccountRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
) = receipts.lastOrNull()?.to?.account
  ?.let { account ->
    when (account) {
      is PaymentType.CardType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.pan,
        isLoading = isLoading
      )
      is PaymentType.GPayType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.pan,
        isLoading = isLoading
      )
      is PaymentType.SimpleType -> account.number?.let { number ->
        PropertyItem(
          itemId = ItemId.RECEIVER_ACCOUNT,
          label = labels.account.invoke(account.type),
          value = number,
          isLoading = isLoading
        )
      }
      is PaymentType.SepaType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number,
        isLoading = isLoading
      )
      is PaymentType.WBankType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
      is PaymentType.BlikType -> null
      is PaymentType.SofortType -> null
      is PaymentType.PixType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
      is PaymentType.GCashType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
      is PaymentType.MobileMoneyType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
      is PaymentType.PayMayaType -> PropertyItem(
        itemId = ItemId.RECEIVER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
    }
  } ?: PropertyItem(
  itemId = ItemId.RECEIVER_ACCOUNT,
  label = labels.account.invoke(PaymentType2.CARD),
  value = "---",
  isLoading = isLoading,
)

/**
 * Has the same shape as receiverNameRow but reads the from side of the first receipt. Only Card
 * (cardHolder) and Sepa (first and last name) produce a name, and every other type shows "---".
 */
private fun senderNameRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
): PropertyItem {
  return PropertyItem(
    itemId = ItemId.SENDER_NAME,
    label = labels.name,
    value = receipts.firstOrNull()
      ?.let { receipt ->
        receipt.from.run {
          account?.let { account ->
            return@let when(account) {
              is PaymentType.BlikType -> null
              is PaymentType.CardType -> account.cardHolder
              is PaymentType.GCashType -> null
              is PaymentType.GPayType -> null
              is PaymentType.MobileMoneyType -> null
              is PaymentType.PayMayaType -> null
              is PaymentType.PixType -> null
              is PaymentType.SepaType -> "${account.firstName} ${account.lastName}"
              is PaymentType.SimpleType -> null
              is PaymentType.SofortType -> null
              is PaymentType.WBankType -> null
            }
          }
        } ?: "---"
      } ?: "---",
    isLoading = isLoading,
  )
}

/**
 * Works like receiverAccountRow but reads the sending account of the first receipt. Pix, GCash,
 * MobileMoney and PayMaya get a row on the receiver side but map to null here, so the fallback row
 * labelled for PaymentType2.CARD with "---" appears instead. The phone row below follows the same
 * pattern: every type other than Simple gives null and falls back to a phone row showing "---".
 */
private fun senderAccountRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
) = receipts.firstOrNull()?.from?.account
  ?.let { account ->
    when (account) {
      is PaymentType.CardType -> PropertyItem(
        itemId = ItemId.SENDER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.pan,
        isLoading = isLoading
      )
      is PaymentType.GPayType -> PropertyItem(
        itemId = ItemId.SENDER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.pan,
        isLoading = isLoading
      )
      is PaymentType.SimpleType -> account.number?.let { number ->
        PropertyItem(
          itemId = ItemId.SENDER_ACCOUNT,
          label = labels.account.invoke(account.type),
          value = number,
          isLoading = isLoading
        )
      }
      is PaymentType.SepaType -> PropertyItem(
        itemId = ItemId.SENDER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number,
        isLoading = isLoading
      )
      is PaymentType.WBankType -> PropertyItem(
        itemId = ItemId.SENDER_ACCOUNT,
        label = labels.account.invoke(account.type),
        value = account.number ?: "",
        isLoading = isLoading
      )
      is PaymentType.BlikType -> null
      is PaymentType.SofortType -> null
      is PaymentType.PixType -> null
      is PaymentType.GCashType -> null
      is PaymentType.MobileMoneyType -> null
      is PaymentType.PayMayaType -> null
    }
  } ?: PropertyItem(
  itemId = ItemId.SENDER_ACCOUNT,
  label = labels.account.invoke(PaymentType2.CARD),
  value = "---",
  isLoading = isLoading,
)

// The phone is read from the sending side's account of the first receipt.
private fun senderPhoneRow(
  receipts: List<Receipt>,
  labels: ReceiptLabels,
  isLoading: Boolean,
) = receipts.firstOrNull()?.from?.account
  ?.let { account ->
    when (account) {
      is PaymentType.CardType -> null
      is PaymentType.GPayType -> null
      is PaymentType.SimpleType -> PropertyItem(
        itemId = ItemId.SENDER_PHONE,
        label = labels.phone,
        value = account.number ?: "---",
        isLoading = isLoading
      )
      is PaymentType.SepaType -> null
      is PaymentType.WBankType -> null
      is PaymentType.BlikType -> null
      is PaymentType.SofortType -> null
      is PaymentType.PixType -> null
      is PaymentType.GCashType -> null
      is PaymentType.MobileMoneyType -> null
      is PaymentType.PayMayaType -> null
    }
  } ?: PropertyItem(
  itemId = ItemId.SENDER_PHONE,
  label = labels.phone,
  value = "---",
  isLoading = isLoading,
)
