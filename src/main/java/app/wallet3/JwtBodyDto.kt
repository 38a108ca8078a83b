/*
 * Holds the "sub" and "exp" claims that Gson maps from a JWT body, with value equality over both
 * fields.
 */
package app.wallet3

import com.google.gson.annotations.SerializedName

class JwtBodyDto(
    @SerializedName("sub") val rawSub: String,
    @SerializedName("exp") val exp: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JwtBodyDto) return false

        if (rawSub != other.rawSub) return false
        if (exp != other.exp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawSub.hashCode()
        // The hash combines both fields in the usual way. For example, rawSub "a" hashes to 97 and
        // exp 5L hashes to 5, giving 31 * 97 + 5 = 3012.
        result = 31 * result + exp.hashCode()
        return result
    }

    override fun toString(): String {
        return "JwtBodyDto(rawSub=$rawSub, exp=$exp)"
    }
}
