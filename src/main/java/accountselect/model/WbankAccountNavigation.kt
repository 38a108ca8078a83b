package accountselect.model

import app.mvi.NavigationCommand

sealed class WbankAccountNavigation : NavigationCommand {
    /** The selection is stored: close the picker. */
    object Done : WbankAccountNavigation()

    object Back : WbankAccountNavigation()
}
