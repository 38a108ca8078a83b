/*
 * Holds a JsonName-mapped limit; only maxNumber is readable, and it stays 0 until set.
 */
package app.precalc4

import json.JsonName

class PrecalcLimit {
    @JsonName("limitType")
    private lateinit var limitType: String

    @JsonName("maxNumber")
    private var maxNumber = 0

    fun getMaxNumber(): Int {
        return maxNumber
    }
}
