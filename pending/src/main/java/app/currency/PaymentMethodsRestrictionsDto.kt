package app.currency

import al.c_2

data class PaymentMethodsRestrictionsDto(
    @c_2("leg") val leg: Leg,
    @c_2("availableCurrencyPairs") val availableCurrencyPairs: Map<String, CurrencyPair?>
) {
    enum class Leg {
        @c_2("LEFT")  LEFT,
        @c_2("RIGHT") RIGHT,
        @c_2("BOTH")  BOTH
    }
}
