package app.receiver.state

/**
 * Names only need to be non-blank, so "A" passes here, unlike in the GCash check. A 14-character
 * number fails and a 34-character one passes.
 */
fun ReceiverInputState.canProceed() =
    !isLoading && error == null && !panError && firstName.isNotBlank() && firstNameError == null &&
            lastName.isNotBlank() && lastNameError == null && number.length in 15..34 && verificationError == null
