/*
 * Models one receipt as Gson parses it: two legs, a fee, an optional auth code and rate, and the
 * ids of the neighboring receipts.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName
import app.currency.CurrencyRateDto
import app.payments3.TransactionType
import app.payments3.TransferDirection
import wallet.dto.AmountDto

data class ReceiptDto(
    @SerializedName("id") val id: String,
    @SerializedName("number") val number: String,
    @SerializedName("datetime") val datetime: String,
    @SerializedName("type") val type: TransactionType?,
    @SerializedName("direction") val direction: TransferDirection,
    @SerializedName("from") val from: ReceiptLegDto,
    @SerializedName("to") val to: ReceiptLegDto,
    @SerializedName("fee") val fee: AmountDto,
    @SerializedName("authCode") val authCode: String?,
    @SerializedName("currencyRate") val currencyRate: CurrencyRateDto?,
    @SerializedName("nextReceiptId") val nextReceiptId: String?,
    @SerializedName("prevReceiptId") val prevReceiptId: String?
)
