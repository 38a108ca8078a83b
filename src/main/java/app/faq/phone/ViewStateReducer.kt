/*
 * Applies mail change events to the older state. Request events set or clear inProgress,
 * validation failures store an error resource, and a new mail value is rechecked.
 */
package app.faq.phone

import app.mvi.Reducer
import app.payments3.EmailRules
import mailchange.MailChangeEvent
import mailchange.MailChangeStateOld

internal class ViewStateReducer : Reducer<MailChangeStateOld, MailChangeEvent> {
    override fun reduce(action: MailChangeEvent, inState: MailChangeStateOld): MailChangeStateOld {
        return when (action) {
            is MailChangeEvent.Dismissed -> inState
            is MailChangeEvent.Failure.Finished -> inState.copy(inProgress = false)
            is MailChangeEvent.Failure.Idle -> inState.copy(inProgress = true)
            is MailChangeEvent.Failure.Error -> inState.copy(inProgress = false)
            is MailChangeEvent.EmailValidationFailed -> inState.copy(validationErrorRes = action.errorRes)
            is MailChangeEvent.OnMailChange -> {
                // The check passes only if EmailRules accepts the text and it differs from
                // initialEmail, so retyping the original address gives false even when valid.
                inState.copy(
                    mail = action.mail,
                    mailCheckPassed = EmailRules.validator.isValid(action.mail) && action.mail != inState.initialEmail
                )
            }
        }
    }
}
