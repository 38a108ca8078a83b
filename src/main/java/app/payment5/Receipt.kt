/*
 * One transaction receipt: sending and receiving legs, fee, direction, optional type, auth code
 * and currency rate, plus the next and previous receipt ids, null when absent.
 */
package app.payment5

import app.payments3.StringAmount
import app.payments3.TransactionType
import app.payments3.TransferDirection

data class Receipt(
    val id: String,
    val number: String,
    val datetime: String,
    val type: TransactionType?,
    val direction: TransferDirection,
    val from: ReceiptLeg,
    val to: ReceiptLeg,
    val fee: StringAmount,
    val authCode: String?,
    val currencyRate: CurrencyRate2?,
    val nextReceiptId: String?,
    val prevReceiptId: String?,
    val formattedReceiptDatetime: String?,
)
