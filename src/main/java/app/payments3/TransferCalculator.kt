/*
 * Holds optional currency-country pairs for both sides, an amount string and an auto-selection
 * flag.
 */
package app.payments3

data class TransferCalculator(
    val from: Pair<Currency2, TransferCountry>? = null,
    val to: Pair<Currency2, TransferCountry>? = null,
    val amountFrom: String? = null,
    val isAutoSelectedPair: Boolean = false,
)
