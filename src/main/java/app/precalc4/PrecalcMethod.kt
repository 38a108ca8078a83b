/*
 * Holds one precalculated method with a nullable type, id, and from, to and fee sums. Only the
 * from and to sums can be read, and callers must null-check them.
 */
package app.precalc4

import json.JsonName

class PrecalcMethod {
    @JsonName("methodType")
    private var methodType: String? = null

    @JsonName("methodId")
    private var methodId: String? = null

    @JsonName("fromSum")
    private var fromSum: PrecalcLimitExceedBody.LimitSum? = null

    @JsonName("toSum")
    private var toSum: PrecalcLimitExceedBody.LimitSum? = null

    @JsonName("feeSum")
    private var feeSum: PrecalcLimitExceedBody.LimitSum? = null

    fun getFromSum(): PrecalcLimitExceedBody.LimitSum? {
        return fromSum
    }

    fun getToSum(): PrecalcLimitExceedBody.LimitSum? {
        return toSum
    }
}
