package app.screening

/**
 * Where the receiver's name screening stands on a transfer form: not started, screening,
 * screening again after an edit, or screened.
 */
sealed class InputMask {
    object NoMask : InputMask()
    object Screening : InputMask()
    object Rescreening : InputMask()
    object Screened : InputMask()
}
