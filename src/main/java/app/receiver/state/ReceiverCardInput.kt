/*
 * Receiver card-number field contract: PAN text, completion and error flags, and an optional hint.
 */
package app.receiver.state

interface ReceiverCardInput : ReceiverPixContract {
    val number: String

    val isPanComplete: Boolean

    val isPanError: Boolean

    val hint: String?
}
