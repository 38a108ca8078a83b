/*
 * Transfer event for a selected token, pairing a string with its PaymentItemType.
 */
package app.transfer3

import app.payment11.PaymentItemType

internal data class OnTokenSelected(val token: Pair<String, PaymentItemType>) : TransferEvent
