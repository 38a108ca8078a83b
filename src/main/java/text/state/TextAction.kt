/*
 * Text actions: cleared, or resolved, currently only as empty.
 */
package text.state

import app.mvi.Action

sealed class TextAction : Action {

    object Cleared: TextAction()

    sealed class Resolved : TextAction() {
        object Empty : Resolved()
    }
}
