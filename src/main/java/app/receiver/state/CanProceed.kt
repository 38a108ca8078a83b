/*
 * Gates the receiver form: true only when nothing loads, no error is set, both names have at least
 * two characters and the number checks pass.
 */
package app.receiver.state

import app.di6.BankNumberValidator
import app.payments3.PixKeyType

fun ReceiverFormInfo.canProceed(): Boolean {
    return !loading &&
            error == null &&
            !isPanError &&
            firstName.length >= 2 &&
            firstNameError == null &&
            lastName.length >= 2 &&
            lastNameError == null &&
            verificationError == null &&
            accountNumberError == null &&
            (BankNumberValidator.isValid(number, accountKind) || accountKind == PixKeyType.CPF) &&
            BankNumberValidator.isValid(bankName, PixKeyType.CPF)
}
