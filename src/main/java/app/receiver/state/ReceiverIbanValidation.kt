package app.receiver.state

/**
 * The IBAN receiver form may go on once nothing loads or failed, both names are filled in without
 * errors and the IBAN has 15 to 34 characters and passed verification.
 */
fun canProceed(state: ReceiverIbanStateOld): Boolean =
    !state.isLoading &&
        state.error == null &&
        !state.panError &&
        state.firstName.isNotBlank() && state.firstNameError == null &&
        state.lastName.isNotBlank() && state.lastNameError == null &&
        state.number.length in 15..34 &&
        state.verificationError == null
