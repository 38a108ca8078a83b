/*
 * Pairs an integer country with an optional PreCalc. The PreCalc carries a method type and id,
 * required from and to Sums, and an optional fee Sum and CurrencyRateDto. Nullable fields stay
 * null until assigned, while lateinit ones throw on first read, so getMethodId, getFromSum and the
 * value methods fail on a PreCalc lacking those fields. Sum has the same shape as
 * PrecalcLimitExceedBody.LimitSum but is a separate type, and each equals rejects the other type,
 * so a Sum never equals a LimitSum.
 */
package app.precalc4

import app.currency.CurrencyRateDto
import json.JsonName

class PrecalcVerificationRequired {
    /**
     * Defaults to 0, so an object whose country was never set cannot be told apart from one with
     * country 0.
     */
    @JsonName("country")
    private var country = 0

    @JsonName("precalc")
    private var precalc: PrecalcVerificationRequired.PreCalc? = null

    fun getCountry(): Int {
        return country
    }

    fun getPrecalc(): PrecalcVerificationRequired.PreCalc? {
        return precalc
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrecalcVerificationRequired) return false
        if (country != other.country) return false
        if (precalc != other.precalc) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from the country number itself, and a null precalc adds 0. For example, country 7
        // with no precalc hashes to 31 * 7 = 217.
        var result = country
        result = 31 * result + (precalc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrecalcVerificationRequiredForCountryDto(country=$country, precalc=$precalc)"
    }

    class PreCalc {
        @JsonName("methodType")
        private lateinit var methodType: String

        @JsonName("methodId")
        private lateinit var methodId: String

        @JsonName("fromSum")
        private lateinit var fromSum: PrecalcVerificationRequired.Sum

        @JsonName("toSum")
        private lateinit var toSum: PrecalcVerificationRequired.Sum

        @JsonName("feeSum")
        private var feeSum: PrecalcVerificationRequired.Sum? = null

        @JsonName("currencyRate")
        private var currencyRate: CurrencyRateDto? = null

        fun getCurrencyRate(): CurrencyRateDto? {
            return currencyRate
        }

        fun getFeeSum(): PrecalcVerificationRequired.Sum? {
            return feeSum
        }

        fun getFromSum(): PrecalcVerificationRequired.Sum {
            return fromSum
        }

        fun getMethodId(): String {
            return methodId
        }

        fun getMethodType(): String {
            return methodType
        }

        fun getToSum(): PrecalcVerificationRequired.Sum {
            return toSum
        }

        /**
         * Compares all six fields, with the two nullable ones compared by null-safe ==, so a null
         * fee or rate equals only another null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrecalcVerificationRequired.PreCalc) return false
            if (methodType != other.methodType) return false
            if (methodId != other.methodId) return false
            if (fromSum != other.fromSum) return false
            if (toSum != other.toSum) return false
            if (feeSum != other.feeSum) return false
            if (currencyRate != other.currencyRate) return false
            return true
        }

        override fun hashCode(): Int {
            var result = methodType.hashCode()
            result = 31 * result + methodId.hashCode()
            result = 31 * result + fromSum.hashCode()
            result = 31 * result + toSum.hashCode()
            // Nullable fields add 0 when null, so they never throw here. Only the four lateinit
            // fields can throw.
            result = 31 * result + (feeSum?.hashCode() ?: 0)
            result = 31 * result + (currencyRate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PreCalc(methodType=$methodType, methodId=$methodId, fromSum=$fromSum, " +
                "toSum=$toSum, feeSum=$feeSum, currencyRate=$currencyRate)"
        }
    }

    /**
     * Amounts stay strings, as in LimitSum, so "5" and "5.00" make different Sums.
     */
    class Sum {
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
            if (other !is Sum) return false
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
            return "Sum(amount=$amount, currency=$currency)"
        }
    }
}
