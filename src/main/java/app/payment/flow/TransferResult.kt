/*
 * Holds a transfer outcome: Empty when there is none, or TransferExtra with amounts, providers,
 * receipts, account names, countries, limits and payment type.
 */
package app.payment.flow

import app.payment5.Provider
import app.payments3.StringAmount
import app.payments3.TransactionType
import payments2.PaymentType
import transfer2.TransferLimit

sealed class TransferResult {
	object Empty : TransferResult()
	/**
	 * Because TransferResult is sealed, this when covers every subclass, so a new subclass needs
	 * its own branch here. Empty yields an empty string.
	 */
	fun getMethodName() = when (this) {
		Empty -> ""
		is TransferExtra -> methodV2Type.name
	}

	/**
	 * If limits is not passed, it defaults to TransferLimit.NoLimit.
	 */
	data class TransferExtra(
		val type: TransactionType,
		val fromSum: StringAmount,
		val toSum: StringAmount,
		val feeSum: StringAmount,
		val from: Provider,
		val to: Provider,
		val receiptIds: List<String>,
		val nextPaymentId: String?,
		val nameTypedAccountTo: String,
		val nameTypedAccountFrom: String,
		val limits: TransferLimit = TransferLimit.NoLimit,
		val methodV2Type: PaymentType,
		val countryTo: String,
		val countryFrom: String,
	) : TransferResult() {
		/**
		 * The output is labelled Extra rather than TransferExtra and lists all fourteen fields in
		 * declaration order.
		 */
		override fun toString() =
			"Extra(type=$type, fromSum=$fromSum, toSum=$toSum, feeSum=$feeSum, from=$from, to=$to" +
				", receiptIds=$receiptIds, nextPaymentId=$nextPaymentId, nameTypedAccountTo=$nameTypedAccountTo" +
				", nameTypedAccountFrom=$nameTypedAccountFrom, limits=$limits, methodV2Type=$methodV2Type" +
				", countryTo=$countryTo, countryFrom=$countryFrom)"
	}
}
