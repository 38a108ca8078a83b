package transferotp

import app.mvi.Action

sealed class CyleRiaAction : Action {

    sealed class Initial : CyleRiaAction() {
        data object Start : Initial()
    }

    /** The screen's own edits (typed code, input state), folded into a new state. */
    data class StateChanged(val state: CyleRiaState) : CyleRiaAction()

    data object Refresh : CyleRiaAction()

    data object Proceed : CyleRiaAction()

    /** Outcome of sending the code. */
    data object Confirmed : CyleRiaAction()

    data class ConfirmFailed(val error: app.error.ErrorMessage) : CyleRiaAction()
}
