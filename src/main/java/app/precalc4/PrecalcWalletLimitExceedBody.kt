/*
 * Wraps one LimitSum under the limitSum key. Its equals and hashCode delegate to that LimitSum, so
 * two bodies match when their amount and currency text match.
 */
package app.precalc4

import json.JsonName

class PrecalcWalletLimitExceedBody {
    @JsonName("limitSum")
    private lateinit var limitSum: PrecalcLimitExceedBody.LimitSum

    fun getLimitSum(): PrecalcLimitExceedBody.LimitSum {
        return limitSum
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrecalcWalletLimitExceedBody) return false
        if (limitSum != other.limitSum) return false
        return true
    }

    override fun hashCode(): Int {
        return limitSum.hashCode()
    }

    override fun toString(): String {
        return "PrecalcWalletLimitExceedBodyDto(limitSum=$limitSum)"
    }
}
