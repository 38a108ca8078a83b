/*
 * Describes an exceeded limit: the limit's type plus its maximum and current sums, each a LimitSum
 * of amount text and currency text. Every field is lateinit, so any getter, equals, hashCode or
 * toString throws UninitializedPropertyAccessException if a field was never set. LimitSum also
 * serves as the money value in PrecalcMethod, PrecalcRange and PrecalcWalletLimitExceedBody.
 */
package app.precalc4

import json.JsonName
import app.payments3.PaymentLimitType

class PrecalcLimitExceedBody {
    @JsonName("limitType")
    private lateinit var limitType: PaymentLimitType

    @JsonName("maxLimitSum")
    private lateinit var maxLimitSum: LimitSum

    @JsonName("currentLimitSum")
    private lateinit var currentLimitSum: LimitSum

    fun getCurrentLimitSum(): LimitSum {
        return currentLimitSum
    }

    fun getLimitType(): PaymentLimitType {
        return limitType
    }

    fun getMaxLimitSum(): LimitSum {
        return maxLimitSum
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrecalcLimitExceedBody) return false
        // This is value equality, field by field. The LimitSum fields compare through
        // LimitSum.equals, so two separately built bodies holding the same text are equal.
        if (limitType != other.limitType) return false
        if (maxLimitSum != other.maxLimitSum) return false
        if (currentLimitSum != other.currentLimitSum) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals, in the same order, so bodies that are equal
        // always hash alike.
        var result = limitType.hashCode()
        result = 31 * result + maxLimitSum.hashCode()
        result = 31 * result + currentLimitSum.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrecalcLimitExceedBodyDto" +
            "(limitType=$limitType, maxLimitSum=$maxLimitSum, currentLimitSum=$currentLimitSum)"
    }

    /**
     * Keeps the amount as raw text rather than a number, and equality and hashing work on that
     * text.
     */
    class LimitSum {
        @JsonName("amount")
        private lateinit var amount: String

        @JsonName("currency")
        private lateinit var currency: String

        fun getAmount(): String {
            return amount
        }

        fun getCurrency(): String {
            return currency
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LimitSum) return false
            // Amounts compare as strings, so "10.0" and "10.00" are unequal even when the currency
            // is the same.
            if (amount != other.amount) return false
            if (currency != other.currency) return false
            return true
        }

        override fun hashCode(): Int {
            var result = amount.hashCode()
            result = 31 * result + currency.hashCode()
            return result
        }

        override fun toString(): String {
            return "LimitSum(amount=$amount, currency=$currency)"
        }
    }
}
