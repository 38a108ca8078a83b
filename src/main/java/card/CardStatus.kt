/*
 * Converts a status string to CardStatus by exact, case-sensitive match; any other text, such as
 * "issued", yields CardStatus.UNKNOWN instead of failing.
 */
package card

import app.payments3.CardStatus

fun String.toCardStatus(): CardStatus = when (this) {
    "ISSUED" -> CardStatus.ISSUED
    "INITIALIZED" -> CardStatus.INITIALIZED
    "EXPIRED" -> CardStatus.EXPIRED
    "BLOCKED" -> CardStatus.BLOCKED
    "DELIVERY" -> CardStatus.DELIVERY
    "CLOSED" -> CardStatus.CLOSED
    "FROZEN" -> CardStatus.FROZEN
    else -> CardStatus.UNKNOWN
}
