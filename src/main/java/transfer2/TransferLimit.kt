/*
 * A limit lookup yields either no limit, or a limit together with an identification status.
 */
package transfer2

import app.identification.IdentificationStatus
import app.payments3.Limit

sealed class TransferLimit {
    object NoLimit : TransferLimit()
    data class SuccessLimit(val limit: Limit, val identification: IdentificationStatus) : TransferLimit()
}
