/*
 * Sealed contract for IBAN receiver input, adding number, errors and visibility.
 */
package app.receiver.state

sealed interface ReceiverInputState : ReceiverPixContract {
    val panError: Boolean
    val verificationError: String?
    val isToIbanVisible: Boolean
    val number: String
}
