/*
 * Navigation commands for this flow; only going back exists.
 */
package app.signup2

import app.mvi.NavigationCommand

sealed class Navigation : NavigationCommand {
    object Back : Navigation()
}
