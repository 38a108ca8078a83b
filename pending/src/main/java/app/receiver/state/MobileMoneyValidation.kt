package app.receiver.state

import app.di6.PhonePrefixes
import app.provider2.isValid

/**
 * Short-circuits, so transferMethod.isValid() runs only after every other check passes.
 */
fun Receiver.canProceed() =
    !isActive &&
            verificationResult == null &&
            !isPanError &&
            receiverCode.length >= 2 &&
            reference == null &&
            receiverAddress.length >= 2 &&
            nickname == null &&
            numberIsFilled() && verificationError == null && transferMethod.isValid()

fun Receiver.numberIsFilled() =
    when (countyTo.code) {
        // Country 404 ignores a leading zero: "012345678" passes as nine digits.
        404 -> number.length == 9
        else -> {
            // A leading zero makes the local number one digit longer
            if (number.firstOrNull() == '0')
                number.length == 10 else number.length == 9
        }
    }

fun Receiver.formatPhoneNumber(): String {
    // The number is appended as entered, with any leading zero.
    return "${PhonePrefixes.prefixFor(countyTo.code)}$number"
}
