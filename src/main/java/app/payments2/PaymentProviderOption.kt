/*
 * Key-value option of a payment provider, with hand-written equality over both strings, so it
 * behaves like a data class in sets and maps.
 */
package app.payments2

class PaymentProviderOption(
        val key: String,
        val value: String
) {
    override fun toString(): String {
        return "PaymentProviderOption(key=$key, value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentProviderOption) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the two hashes with 31, as data classes do: equal key and value always give equal
        // hashes, matching equals.
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
