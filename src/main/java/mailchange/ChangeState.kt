/*
 * Declares the fields a mail change screen state must expose, plus one shared rule for when the
 * form can be submitted.
 */
package mailchange

import app.mvi.ViewState

interface ChangeState : ViewState {
    val mailCheckPassed: Boolean
    val inProgress: Boolean
    val initialEmail: String
    val mail: String

    object ChangeStateDefaults {
        /**
         * True only when the mail check passed and no request is in progress.
         */
        fun isReadyToSubmit(state: ChangeState): Boolean {
            return state.mailCheckPassed && !state.inProgress
        }
    }
}
