/*
 * Sealed contract for receiver input tied to a mobile service provider, including whether the
 * method is selectable.
 */
package app.receiver.state

import app.provider2.MobileServiceProvider

sealed interface ReceiverMethodState : ReceiverPixContract {
    val isPanError: Boolean
    val verificationError: String?
    val number: String
    val transferMethod: MobileServiceProvider
    val isMethodSelectable: Boolean
}
