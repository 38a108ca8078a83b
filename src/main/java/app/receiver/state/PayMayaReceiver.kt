/*
 * Extends Currency2 with the number, error flags and visibility a PayMaya form reads.
 */
package app.receiver.state

sealed interface PayMayaReceiver : Currency2 {
    val isPanError: Boolean
    val verificationError: String?
    val number: String
    val isToPayMayaVisible : Boolean
}
