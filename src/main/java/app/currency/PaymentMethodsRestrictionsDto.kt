/*
 * Gson model describing which leg the payment-method restrictions apply to, and the currency pairs
 * allowed under each string key.
 */
package app.currency

import com.google.gson.annotations.SerializedName

data class PaymentMethodsRestrictionsDto(
    @SerializedName("leg") val leg: Leg,
    @SerializedName("availableCurrencyPairs") val availableCurrencyPairs: Map<String, CurrencyPair?>
) {
    enum class Leg {
        @SerializedName("LEFT")  LEFT,
        @SerializedName("RIGHT") RIGHT,
        @SerializedName("BOTH")  BOTH
    }
}
