/*
 * Defines the closed set of requests a transfer calculation can start from, so a when over
 * TransferRequest needs no else branch.
 */
package app.transfer2

import app.payments3.Currency2
import app.payments3.TransferCountry

sealed interface TransferRequest {

    data class Calculator(
        val from: Pair<Currency2, TransferCountry>? = null,
        val to: Pair<Currency2, TransferCountry>? = null
    ) : TransferRequest

    /**
     * Holds raw String and Int pairs, not Currency2 and TransferCountry objects.
     */
    data class DeepLink(
        val pairFrom: Pair<String, Int>,
        val pairTo: Pair<String, Int>
    ) : TransferRequest

    data class Init(
        val from: Pair<Currency2, TransferCountry>? = null,
        val to: Pair<Currency2, TransferCountry>? = null,
        val repeatFrom: Pair<Currency2, Int>? = null,
        val repeatTo: Pair<Currency2, Int>? = null,
    ) : TransferRequest
}
