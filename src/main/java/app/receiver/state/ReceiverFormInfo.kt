/*
 * Declares the bank, account kind, number, error and visibility fields a receiver form exposes
 * beyond Currency2.
 */
package app.receiver.state

import app.payments3.PixKeyType

sealed interface ReceiverFormInfo : Currency2 {
    val bankName: String
    val accountNumberError: String?
    val accountKind: PixKeyType
    val isPanError: Boolean
    val verificationError: String?
    val number: String
    val isToMobileMoneyVisible : Boolean
}
