/*
 * A closed set of item kinds: an empty object, a date header and two operation shapes. Exhaustive
 * when expressions over the sealed class must cover each subclass, so adding one means updating
 * them.
 */
package app.payments3

import java.util.Date
import app.model2.OperationStatus

sealed class OperationItem {


    /**
     * Single shared instance with no data, so there is one Empty value.
     */
    object Empty : OperationItem()

    /**
     * Amounts are preformatted strings, with separate from and to amounts; typeText is null when
     * omitted.
     */
    data class DefaultOperation(
        val id: String,
        val name: String?,
        val time: String,
        val icon: Avatar,
        val category: CategoryStyle,
        val direction: OperationDirection,
        val type: TransactionType,
        val status: OperationStatus,
        val refundStatus: OperationStatus?,
        val fromAmount: StringAmount,
        val toAmount: StringAmount,
        val comment: String?,
        val date: Date,
        val typeText: String? = null
    ) : OperationItem()

    /**
     * Differs from DefaultOperation: it has one amount, a nullable time and category, and wallet,
     * city, transaction and refund fields.
     */
    data class CardOperation(
        val name: String,
        val time: String?,
        val icon: Avatar,
        val category: CategoryStyle?,
        val direction: Direction,
        val status: OperationStatus,
        val amount: StringAmount,
        val date: Date,
        val type: PaymentKind,
        val walletId: String,
        val city: String?,
        val transactionId: String?,
        val transactionAmount: StringAmount?,
        val refundId: String?,
        val typeText: String? = null
    ) : OperationItem()

    /**
     * Holds an already formatted date string, and equality compares that string.
     */
    data class DateHeader(val formattedDate: String) : OperationItem()
}
