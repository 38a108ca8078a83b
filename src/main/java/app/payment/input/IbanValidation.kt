package app.payment.input

/**
 * The first matching condition returns false, and true is returned only when none match. Note that
 * iban and bankCode must both be null to pass.
 */
fun IbanState.canProceed(): Boolean {
    when {
        isLoading -> {
            return false
        }
        validationIssue != null -> {
            return false
        }
        isBlocked -> {
            return false
        }
        countryCode.isBlank() -> {
            return false
        }
        iban != null -> {
            return false
        }
        holderName.isBlank() -> {
            return false
        }
        error != null -> {
            return false
        }
        // Inclusive bounds: 15 and 34 characters pass.
        number.length !in 15..34 -> {
            return false
        }
        bankCode != null -> {
            return false
        }
        bic.isBlank() -> {
            return false
        }
        purpose.isBlank() -> {
            return false
        }
    }

    return true
}
