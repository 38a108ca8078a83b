/*
 * Holds the outcome of a submitted payment: its id, status and transaction type, the from, to and
 * fee amounts, both providers, the receipt ids and a nullable next payment id.
 */
package app.payment5

import payments2.PaymentType
import app.payments3.StringAmount
import app.payments3.TransactionType

data class SubmitPaymentResponse(
    val id: String,
    val status: PaymentStatus,
    val type: TransactionType,
    val fromSum: StringAmount,
    val toSum: StringAmount,
    val feeSum: StringAmount,

    val from: Provider,
    val to: Provider,
    val receiptIds: List<String>,
    val nextPaymentId: String?,
    val methodV2Type: PaymentType,
)
