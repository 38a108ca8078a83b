package app.payment11

import app.payment5.PaymentType2

/**
 * The texts of the receipt screen: group titles, row labels (the account label depends on the
 * account's type) and the action buttons' titles.
 */
interface ReceiptLabels {
    val transferGroup: String
    val sendAmount: String
    val receiveAmount: String
    val fee: String
    val receiverGroup: String
    val name: String
    val account: (PaymentType2) -> String
    val senderGroup: String
    val dataGroup: String
    val number: String
    val code: String
    val dateTime: String
    val action: String
    val additionalAction: String
    val phone: String
}
