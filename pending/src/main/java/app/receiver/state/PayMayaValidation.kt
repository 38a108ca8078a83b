package app.receiver.state

/**
 * Like canProceed, but needs exactly ten digits and skips the provider check.
 */
fun PayMayaReceiver.canProceed2() =

            !isActive &&
            verificationResult == null &&
                    !isPanError &&
                    receiverCode.length >= 2 &&
                    reference == null &&
                    receiverAddress.length >= 2 &&
                    nickname == null &&
                    number.length == 10 &&
                    verificationError == null


/**
 * Length only; errors and other fields are not checked.
 */
fun PayMayaReceiver.checkProceedAccountNumber() =
            number.length == 10
