/*
 * Holds one currency record read from JSON, with each property bound to its JSON key through
 * JsonName. equals and hashCode cover the same five properties, so two instances are equal only
 * when every field matches, and equal instances always hash alike.
 */
package currency3

import json.JsonName

class CurrencyDto {
    /**
     * The three lateinit strings stay unset until something assigns them, so calling equals,
     * hashCode or toString while any of them is unset throws UninitializedPropertyAccessException.
     */
    @JsonName(value = "code")
    lateinit var code: String
    @JsonName(value = "numericCode")
    lateinit var numericCode: String
    @JsonName(value = "name")
    lateinit var name: String
    @JsonName(value = "isAvailableForBalance")
    var isAvailableForBalance: Boolean = false
    @JsonName(value = "fractionDigits")
    var fractionDigits: Int = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrencyDto) return false

        if (code != other.code) return false
        if (numericCode != other.numericCode) return false
        if (name != other.name) return false
        if (isAvailableForBalance != other.isAvailableForBalance) return false
        if (fractionDigits != other.fractionDigits) return false

        return true
    }
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + numericCode.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isAvailableForBalance.hashCode()
        result = 31 * result + fractionDigits
        return result
    }
    override fun toString(): String {
        return "CurrencyResponseDto(code=$code, numericCode=$numericCode, name=$name, isAvailableForBalance=$isAvailableForBalance, fractionDigits=$fractionDigits)"
    }

}
