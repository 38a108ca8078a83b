/*
 * Describes one payment transaction as Gson reads it, with the sent and received sums held as
 * amount and currency pairs, plus optional accounts and rate.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName
import app.currency.CurrencyRateDto
import app.payments3.OperationStatus2
import app.payments3.TransactionType
import app.payments3.TransferDirection
import java.util.Date

data class PaymentTransactionDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: TransactionType,
    @SerializedName("number")
    val number: String,
    @SerializedName("datetime")
    val datetime: Date,
    @SerializedName("direction")
    val direction: TransferDirection,
    @SerializedName("status")
    val status: OperationStatus2,
    @SerializedName("fromSum")
    val fromSum: ValueDto,
    @SerializedName("toSum")
    val toSum: ValueDto,
    @SerializedName("fromAccount")
    val fromAccount: AccountDto?,
    @SerializedName("toAccount")
    val toAccount: AccountDto?,
    @SerializedName("currencyRate")
    val currencyRate: CurrencyRateDto?
) {
    /**
     * The amount stays a String, so callers parse it themselves; nothing here converts it to a
     * number.
     */
    data class ValueDto(
        @SerializedName("amount") val amount: String,
        @SerializedName("currency") val currency: String,
    )
}
