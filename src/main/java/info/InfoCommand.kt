package info

import app.mvi.NavigationCommand

/** Navigation of the mail screen. */
sealed class InfoCommand : NavigationCommand {

    /** Opens the confirmation screen for [mail]. */
    data class SendConfirmation(val mail: String) : InfoCommand()

    /** Opens the change screen with [email] to edit. */
    data class ChangeMail(val email: String) : InfoCommand()
}
