/*
 * Gates the PayMaya form: canProceedPayMaya needs no loading or errors, names of two or more
 * characters and exactly ten digits, while checkProceedAccountNumber checks only the length.
 */
package app.receiver.state

fun PayMayaReceiver.canProceedPayMaya() =

            !loading &&
            error == null &&
                    !isPanError &&
                    firstName.length >= 2 &&
                    firstNameError == null &&
                    lastName.length >= 2 &&
                    lastNameError == null &&
                    number.length == 10 &&
                    verificationError == null


fun PayMayaReceiver.checkProceedAccountNumber() =
            number.length == 10
