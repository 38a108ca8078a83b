/*
 * Actions a code keypad can send: a single digit, submit, cancel, and a nested group of clear,
 * delete and confirm.
 */
package app.cardactivation.state

import app.mvi.Action

sealed class KeypadAction : Action {

    data class OnDigitClick(val digit: Char) : KeypadAction()

    object Submit : KeypadAction()

    object Cancel : KeypadAction()

    /**
     * Members of this group are KeypadAction subtypes too.
     */
    sealed class KeypadEventGroup : KeypadAction() {
        object Clear : KeypadAction.KeypadEventGroup()
        object Delete : KeypadAction.KeypadEventGroup()
        object Confirm : KeypadAction.KeypadEventGroup()
    }
}
