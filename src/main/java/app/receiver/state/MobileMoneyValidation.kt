/*
 * Decides whether a mobile money receiver form may proceed, and joins mapCode's result for the
 * destination code with the typed digits unchanged.
 */
package app.receiver.state

import app.di6.mapCode
import app.provider2.isValid

fun ReceiverMethodState.canProceed() =
    !isLoading &&
            error == null &&
            !isPanError &&
            firstName.length >= 2 &&
            firstNameError == null &&
            lastName.length >= 2 &&
            lastNameError == null &&
            numberIsFilled() && verificationError == null && transferMethod.isValid()

fun ReceiverMethodState.numberIsFilled() =
    when (countyTo.code) {
        // Code 404 needs exactly nine digits with no allowance for a leading zero, so "0712345678"
        // fails here but passes for any other code.
        404 -> number.length == 9
        else -> {
            // A leading zero makes the local number one digit longer
            if (number.firstOrNull() == '0')
                number.length == 10 else number.length == 9
        }
    }

fun ReceiverMethodState.formatPhoneNumber(): String {
    return "${mapCode(countyTo.code)}$number"
}
