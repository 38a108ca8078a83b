/*
 * Maps currency pairs to their restrictions and leg, and checks whether a from/to currency pair is
 * allowed for the given legs.
 */
package transfer2

import app.payments3.Currency2

data class TransferPaymentRestrictions(
    val leg: TransferLeg,
    val availableCurrencyPairs: Map<CurrencyPair, TransferCurrencyPair>,
) {

    data class CurrencyPair(
        val left: Currency2,
        val right: Currency2,
    )

    fun supports(
        from: Currency2?,
        to: Currency2?,
        validRestrictions: Set<TransferLeg>,
    ): Boolean {
        if (availableCurrencyPairs.isEmpty()) return false

        /**
         * The check uses each entry's own leg, not the outer leg, and a null currency never
         * matches.
         */
        return availableCurrencyPairs
            .any { it.key.left == from && it.key.right == to && it.value.leg in validRestrictions }
    }

    enum class TransferLeg {
        LEFT, RIGHT, BOTH
    }

    internal companion object
}
