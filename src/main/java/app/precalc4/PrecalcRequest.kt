/*
 * Bundles the five strings of a precalculation request, each under a JsonName key. It has value
 * equality, hashing and a toString, but no getters.
 */
package app.precalc4

import json.JsonName

class PrecalcRequest(
    @field:JsonName("amount")
    private val amount: String,
    @field:JsonName("currency")
    private val currency: String,
    @field:JsonName("account")
    private val account: String,
    @field:JsonName("from")
    private val from: String,
    @field:JsonName("to")
    private val to: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrecalcRequest) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (account != other.account) return false
        if (from != other.from) return false
        if (to != other.to) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order as result = 31 * result + next. Swapping the from
        // and to strings therefore changes the hash even though the same strings are present.
        var result = amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + account.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrecalcRequestDto(amount=$amount, currency=$currency, account=$account, from=$from, to=$to)"
    }
}
