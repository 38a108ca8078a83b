/*
 * Lists the events of the mail change flow; because the base class implements MailChangeIntent,
 * every event can also be handled wherever an intent is.
 */
package mailchange

import app.error.ErrorMessage

sealed class MailChangeEvent : MailChangeIntent {

    object Dismissed : MailChangeEvent()
    /**
     * errorRes is nullable, so this event can carry no error resource.
     */
    data class EmailValidationFailed(val errorRes: Int?) : MailChangeEvent()
    data class OnMailChange(val mail: String) : MailChangeEvent()

    /**
     * Groups the request outcomes: an error with its message, Idle, or Finished.
     */
    sealed class Failure : MailChangeEvent() {
        data class Error(val error: ErrorMessage) : Failure()
        object Idle : Failure()
        object Finished : Failure()
    }
}
