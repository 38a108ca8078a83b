package text.state

import app.mvi.Action as Action2

sealed class TextAction : Action2 {

    object Cleared: TextAction()

    /**
     * Nested sealed class, so Empty is both a Resolved and a TextAction.
     */
    sealed class Resolved : TextAction() {
        object Empty : Resolved()
    }
}
