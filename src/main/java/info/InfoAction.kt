package info

import app.mvi.Action

/** Actions of the mail screen's store. */
sealed class InfoAction : Action {

    /** Reloads the e-mail address. */
    object Refresh : InfoAction()

    /** Asks to confirm the address. */
    object Confirm : InfoAction()

    /** Asks to change the address. */
    object ChangeEmail : InfoAction()

    /** The address and its confirmation state, as loaded. */
    data class Loaded(val info: InfoState.EmailInfo) : InfoAction()
}
