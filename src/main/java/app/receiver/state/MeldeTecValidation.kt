/*
 * Gates on idle, error-free state, both names at least two characters and a ten-character number.
 */
package app.receiver.state

fun ReceiverCardInput.canProceed() =
    !isLoading && error == null && !isPanError && firstName.length >= 2 && firstNameError == null &&
            lastName.length >= 2 && lastNameError == null && number.length == 10 && hint == null

fun ReceiverCardInput.checkProceedAccountNumber() = number.length == 10
