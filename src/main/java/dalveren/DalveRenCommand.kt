package dalveren

import app.mvi.NavigationCommand

sealed class DalveRenCommand : NavigationCommand {
    /** Leaves the dialog. */
    object Dismiss : DalveRenCommand()
    /** Leaves the dialog and opens the KYC bot screen. */
    object Back : DalveRenCommand()
}
