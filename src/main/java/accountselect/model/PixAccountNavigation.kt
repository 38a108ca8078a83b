package accountselect.model

import app.mvi.NavigationCommand

sealed class PixAccountNavigation : NavigationCommand {
    /** The selection is stored: close the picker. */
    object Done : PixAccountNavigation()

    object Back : PixAccountNavigation()
}
