/*
 * Pairs a chosen currency and country with the transfer direction.
 */
package app.transfer2

import app.payment5.PrecalcRequest.Direction
import app.payments3.Currency2
import app.payments3.TransferCountry

data class SelectedCountry(
    val country: Pair<Currency2, TransferCountry>,
    val direction: Direction
)
