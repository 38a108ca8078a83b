/*
 * Outcome of resolving a user: Success with an ExternalUser, Empty, or Error with an ErrorMessage.
 */
package app.p2p.withdrawal

import app.error.ErrorMessage
import app.payments3.ExternalUser

sealed class IxviLixResult {
    data class Success(val user: ExternalUser) : IxviLixResult()
    object Empty : IxviLixResult()
    data class Error(val error: ErrorMessage) : IxviLixResult()
}
