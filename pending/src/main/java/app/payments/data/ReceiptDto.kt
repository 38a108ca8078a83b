package app.payments.data

import al.c_2
import app.currency.CurrencyRateDto
import app.payments3.TransactionType
import app.payments3.TransferDirection
import wallet.dto.AmountDto

/**
 * Unlike PaymentTransactionDto, datetime is a raw String and type may be null; fee is always
 * required, and the next and previous ids may be null.
 */
data class ReceiptDto(
    @c_2("id") val id: String,
    @c_2("number") val number: String,
    @c_2("datetime") val datetime: String,
    @c_2("type") val type: TransactionType?,
    @c_2("direction") val direction: TransferDirection,
    @c_2("from") val from: ReceiptLegDto,
    @c_2("to") val to: ReceiptLegDto,
    @c_2("fee") val fee: AmountDto,
    @c_2("authCode") val authCode: String?,
    @c_2("currencyRate") val currencyRate: CurrencyRateDto?,
    @c_2("nextReceiptId") val nextReceiptId: String?,
    @c_2("prevReceiptId") val prevReceiptId: String?
)
