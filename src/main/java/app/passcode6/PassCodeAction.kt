/*
 * User and lifecycle actions for the passcode screen, typed through PassCodeEvent as framework
 * Actions; most are payload-free objects, while the data classes carry a passcode, a digit, an
 * encryption result or an error.
 */
package app.passcode6

import crypto.EncryptedPayloadRequest
import app.error.ErrorMessage

sealed class PassCodeAction : PassCodeEvent {
    /**
     * These nested step markers are separate from the top-level PassCodeStep enum that
     * PassCodeState.step uses.
     */
    sealed class PassCodeStep : PassCodeAction() {
        object IdleStep : PassCodeStep()
        object LoadingStep : PassCodeStep()
        object CompletedStep : PassCodeStep()
        object FailedStep : PassCodeStep()
        object CancelledStep : PassCodeStep()
    }

    object InitAction : PassCodeAction()

    object ConfirmAction : PassCodeAction()

    data class FirstPassCodeCorrect(val passCode: String) :
        PassCodeAction()

    data class FirstPassCodeReady(val passCode: String) :
        PassCodeAction()
    object DashboardAction : PassCodeAction()
    object BackAction : PassCodeAction()
    object RetryAction : PassCodeAction()

    object SkipAction : PassCodeAction()
    object SubmitAction : PassCodeAction()

    /**
     * Carries one typed character at a time.
     */
    data class OnDigitClick(val passCodeChar: Char) : PassCodeAction()

    object DeleteAction : PassCodeAction()

    data class OnSuccessEncryption(val result: EncryptedPayloadRequest) : PassCodeAction()


    object ClearAction : PassCodeAction()
    object RetryEncryptionAction : PassCodeAction()
    object ResetAction : PassCodeAction()
    object CloseAction : PassCodeAction()

    /**
     * Unlike EncryptionAction.SaveError, this error may be null.
     */
    data class SaveError(val error: ErrorMessage?) : PassCodeAction()
    data class SavePassCodeReady(val passCode: String) : PassCodeAction()
}
