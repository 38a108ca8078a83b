/*
 * Gives an allowed sum range as lateinit minimum and maximum LimitSums, plus an optional method.
 * Reading either bound before it is set throws.
 */
package app.precalc4

import json.JsonName

class PrecalcRange {
    @JsonName("maxSum")
    private lateinit var maxSum: PrecalcLimitExceedBody.LimitSum

    @JsonName("minSum")
    private lateinit var minSum: PrecalcLimitExceedBody.LimitSum

    @JsonName("precalc")
    private var precalc: PrecalcMethod? = null

    fun getMaxSum(): PrecalcLimitExceedBody.LimitSum {
        return maxSum
    }

    fun getMinSum(): PrecalcLimitExceedBody.LimitSum {
        return minSum
    }

    fun getPrecalc(): PrecalcMethod? {
        return precalc
    }
}
