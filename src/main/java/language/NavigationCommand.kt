package language

/**
 * Navigation of the change-language screen.
 */
sealed class NavigationCommand : app.mvi.NavigationCommand {
    object Back : NavigationCommand()
}
