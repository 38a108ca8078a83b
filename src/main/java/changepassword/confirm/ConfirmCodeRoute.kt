/*
 * Navigation targets the confirm-code flow can issue: help, support or back.
 */
package changepassword.confirm

import app.mvi.NavigationCommand

sealed class ConfirmCodeRoute : NavigationCommand {

    object ToHelp : ConfirmCodeRoute()
    object ToSupport : ConfirmCodeRoute()
    object ToBack : ConfirmCodeRoute()

}
