/*
 * Immutable record of one payment: identifiers, time, transaction type and state, source,
 * destination and fee amounts, both providers, receipt ids and ids of neighbouring payments.
 */
package app.payment5

import payments2.PaymentType
import app.payments3.StringAmount
import app.payments3.TransactionType
import java.util.Date

data class Payment(
    val id: String,
    val transactionNumber: String,
    val datetime: Date,
    val type: TransactionType,

    val state: PaymentStatus,

    val fromSum: StringAmount,
    val toSum: StringAmount,
    val feeSum: StringAmount,

    val from: Provider,
    val to: Provider,

    val receiptIds: List<String>,

    val nextPaymentId: String?,
    val prevPaymentId: String?,

    val methodV2Type: PaymentType
)
