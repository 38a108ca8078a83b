package app.payment.input

/**
 * The first matching condition returns false, and true is returned only when none match. Note that
 * firstNameError and verificationError must both be null to pass.
 */
fun IbanState.canProceed(): Boolean {
    when {
        loading -> {
            return false
        }
        error != null -> {
            return false
        }
        panError -> {
            return false
        }
        firstName.isBlank() -> {
            return false
        }
        firstNameError != null -> {
            return false
        }
        lastName.isBlank() -> {
            return false
        }
        lastNameError != null -> {
            return false
        }
        // Inclusive bounds: 15 and 34 characters pass.
        number.length !in 15..34 -> {
            return false
        }
        verificationError != null -> {
            return false
        }
        bankName.isBlank() -> {
            return false
        }
        bankCode.isBlank() -> {
            return false
        }
    }

    return true
}
