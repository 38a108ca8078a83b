/*
 * ServiceException reporting a limit sum, optional from and to amounts, and the precalculation
 * direction.
 */
package app.payments3

import app.payment5.PrecalcRequest

class TransferLimitError(
    val limitSum: StringAmount,
    val from: StringAmount?,
    val to: StringAmount?,
    val direction: PrecalcRequest.Direction,
    message: String,
) : ServiceException(message)
