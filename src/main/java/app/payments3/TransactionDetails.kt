/*
 * Models the items of a transaction's detail view as a closed set of variants, each holding its
 * own data and passing a fixed integer order to the sealed base. Ranks repeat across variants: the
 * four amount and rate variants use 5, the three address variants use 4, both note variants use 6
 * and both repeat-card buttons use 0. Because ranks repeat, order alone does not tell same-ranked
 * variants apart. Only RepeatTransferPaymentButtonDetails lets a caller choose its order,
 * defaulting to 0.
 */
package app.payments3

import app.model2.OperationStatus

/**
 * order is open so a subclass can override it with a constructor property, as
 * RepeatTransferPaymentButtonDetails does; every other variant passes a constant.
 */
sealed class TransactionDetails(open val order: Int) {
    /**
     * Order -2 is the lowest rank in the hierarchy. The two sign flags default differently, so
     * unless a caller sets them the start amount is marked non-positive and the end amount
     * positive.
     */
    data class HeaderDetails(
        val transactionId: String,
        val startAmount: StringAmount?,
        val isStartAmountPositive: Boolean = false,
        val endAmount: StringAmount?,
        val isEndAmountPositive: Boolean = true,
        val status: OperationStatus,
        val text: String?,
        val date: String,
        val comment: String?,
        val isTransfer: Boolean,
        val icon: Avatar,
        val isExchange: Boolean,
        val isTransferAftFailure: Boolean,
        val reasonCode: String? = null,
        val isRefundSuccessful: Boolean,
    ): TransactionDetails(order = -2)

    data class Status2(
        val status: OperationStatus,
        val transactionId: String,
        val isTransferAftFailure: Boolean,
        val reasonCode: String?,
        val isRefundSuccessful: Boolean,
    ): TransactionDetails(order = 2)

    data class Comment(val text: String): TransactionDetails(order = 1)
    data class FromAmountDetails(
        val fromAmount: StringAmount,
        val toAmount: StringAmount,
        val feeAmount: StringAmount,
    ): TransactionDetails(order = 5)

    data class ToAmountDetails(
        val toAmount: StringAmount,
        val feeAmount: StringAmount,
    ): TransactionDetails(order = 5)

    data class TransactionInfo(
        val sender: String?,
        val receiver: String?,
        val fromAmount: StringAmount?,
        val toAmount: StringAmount?,
        val status: OperationStatus2,
        val id: String,
    ): TransactionDetails(order = 3) {
        // Written by hand so the printed name reads TransactionDetails rather than
        // TransactionInfo, while listing the same six properties a generated toString would.
        override fun toString(): String =
            "TransactionDetails(sender=$sender, receiver=$receiver, fromAmount=$fromAmount, toAmount=$toAmount, status=$status, id=$id)"
    }

    data class ExchangeRateDetails(val details: Map<String, String>): TransactionDetails(order = 5)

    data class RepeatButtonDetails(
        val firstName: String,
        val lastName: String,
        val phone: String,
        val amount: StringAmount,
    ): TransactionDetails(order = 0)

    /**
     * A data object has a single instance and a generated toString printing its name, so it marks
     * an absent address at rank 4 without any fields.
     */
    data object OperationEmptyAddress: TransactionDetails(order = 4)

    data class OperationAddress(
        val location: LatLon,
        val zoom: Float,
        val address: String,
        val isEditAvailable: Boolean,
    ): TransactionDetails(order = 4)
    data class OperationUnknownCity(val city: String): TransactionDetails(order = 4)

    data class OperationNote(val note: String): TransactionDetails(order = 6)

    object OperationEmptyNote: TransactionDetails(order = 6)

    data class RepeatExternalCardPaymentButtonDetails(
        val type : TransactionType,
        val cardPan : String,
        val amount : StringAmount?,
    ): TransactionDetails(order = 0)

    /**
     * With the default order of 0 it ranks with the other repeat buttons, but a caller can move
     * it; isLoading defaults to false, so a new instance is not loading.
     */
    data class RepeatTransferPaymentButtonDetails(
        val id: String,
        val fromSum: StringAmount,
        val fromToken: String,
        val toToken: String,
        val fromCountry: Int,
        val toCountry: Int,
        val toCurrency: Currency2,
        val fromMethod: String? = null,
        val toMethod: String? = null,
        val isLoading: Boolean = false,
        override val order: Int = 0,
    ): TransactionDetails(order = order)

    data class AccountDetails(val details: Map<String, String>): TransactionDetails(order = 3)

    data class OtherDetails(val details: Map<String, String>): TransactionDetails(order = 7)

    data class GeneralDetails(
        val status: OperationStatus,
        val id: String?,
        val isPaymentId: Boolean = true,
        val refundId: String? = null,
    ): TransactionDetails(order = 7)

    data class FeeAmountDetails(val feeAmount: StringAmount): TransactionDetails(order = 5)

    /**
     * Ranks 13 here and 12 for Receipt are the highest in the hierarchy, above OtherDetails and
     * GeneralDetails at 7.
     */
    data class ReportAnIssueButton(val message: String): TransactionDetails(order = 13)

    data class Receipt(val paymentIdHash: String, val receiptIds: List<String>): TransactionDetails(order = 12)

    companion object
}
