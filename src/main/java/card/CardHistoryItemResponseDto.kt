/*
 * Carries one card history entry as read from JSON: amounts and dates stay as the strings
 * received, direction and kind decode straight into domain enums, and the finance category arrives
 * as its own nested object.
 */
package card

import json.JsonName
import app.payments3.Direction
import app.payments3.PaymentKind
import finance.dto.FinanceCategoryDto

/**
 * authResp and responseCode are private, so code outside this class cannot read them; the other
 * fields are public read-only values, several of them nullable.
 */
data class CardHistoryItemResponseDto(
    @JsonName("walId") val walId: String,
    @JsonName("transactionStatus") val transactionStatus: String,
    @JsonName("transactionDate") val transactionDate: String,
    @JsonName("merchantName") val merchantName: String,
    @JsonName("merchantCity") val merchantCity: String?,
    @JsonName("authResp") private val authResp: String,
    @JsonName("amount") val amount: String,
    @JsonName("currency") val currency: String,
    @JsonName("responseCode") private val responseCode: String,
    @JsonName("direction") val direction: Direction,
    @JsonName("type") val type: PaymentKind,
    @JsonName("transactionId") val transactionId: String?,
    @JsonName("transactionAmount") val transactionAmount: String?,
    @JsonName("transactionCurrency") val transactionCurrency: String?,
    @JsonName("refundTransactionId") val refundTransactionId: String?,
    @JsonName("financeCategory") val financeCategory: FinanceCategoryDto?,
)
