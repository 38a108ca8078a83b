/*
 * Models a precalculation answer: a Payment with account, amount, amountReal, currency, from and
 * to strings, plus a Commission holding only a formula string. All fields are lateinit, so a
 * getter, equals, hashCode or toString on a partly filled object throws
 * UninitializedPropertyAccessException. Equality is by value at every level, with the outer equals
 * deferring to the equals methods of Payment and Commission.
 */
package app.precalc4

import json.JsonName

class PrecalcResponse {
    @JsonName("payment")
    private lateinit var payment: Payment

    @JsonName("commission")
    private lateinit var commission: Commission

    fun getCommission(): Commission {
        return commission
    }

    fun getPayment(): Payment {
        return payment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrecalcResponse) return false
        if (payment != other.payment) return false
        if (commission != other.commission) return false
        return true
    }

    override fun hashCode(): Int {
        // For a payment hash p and a commission hash c, the result is 31 * p + c.
        var result = payment.hashCode()
        result = 31 * result + commission.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrecalcResponseDto(payment=$payment, commission=$commission)"
    }

    /**
     * The formula is stored and compared as plain text; nothing in this class parses or evaluates
     * it.
     */
    class Commission {
        @JsonName("formula")
        private lateinit var formula: String

        fun getFormula(): String {
            return formula
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Commission) return false
            if (formula != other.formula) return false
            return true
        }

        override fun hashCode(): Int {
            return formula.hashCode()
        }

        override fun toString(): String {
            return "CommissionDto(formula=$formula)"
        }
    }

    class Payment {
        @JsonName("account")
        private lateinit var account: String

        /**
         * amountReal has its own key apart from amount, and this class never relates the two, so
         * they may hold different text.
         */
        @JsonName("amountReal")
        private lateinit var amountReal: String

        @JsonName("amount")
        private lateinit var amount: String

        @JsonName("currency")
        private lateinit var currency: String

        @JsonName("from")
        private lateinit var from: String

        @JsonName("to")
        private lateinit var to: String

        fun getAccount(): String {
            return account
        }

        fun getAmount(): String {
            return amount
        }

        fun getAmountReal(): String {
            return amountReal
        }

        fun getCurrency(): String {
            return currency
        }

        fun getFrom(): String {
            return from
        }

        /**
         * All six fields take part, including to, whose getter is declared below this method.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Payment) return false
            if (account != other.account) return false
            if (amountReal != other.amountReal) return false
            if (amount != other.amount) return false
            if (currency != other.currency) return false
            if (from != other.from) return false
            if (to != other.to) return false
            return true
        }

        fun getTo(): String {
            return to
        }

        /**
         * Uses the same six fields in the same order as equals, so Payments that are equal always
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = account.hashCode()
            result = 31 * result + amountReal.hashCode()
            result = 31 * result + amount.hashCode()
            result = 31 * result + currency.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            return result
        }

        override fun toString(): String {
            return "PaymentDto(account=$account, amountReal=$amountReal, amount=$amount, " +
                "currency=$currency, from=$from, to=$to)"
        }
    }
}
