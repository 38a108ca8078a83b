package app.signup2

import iv.NavigationCommand

/**
 * Navigation commands for this flow; Back is the only one.
 */
sealed class Navigation : NavigationCommand {
    object Back : Navigation()
}
