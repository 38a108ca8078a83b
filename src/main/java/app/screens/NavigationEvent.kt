/*
 * Navigation commands for the screens package, with a single case: opening permission settings.
 */
package app.screens

import app.mvi.NavigationCommand

internal sealed class NavigationEvent : NavigationCommand {

    data object GoToPermissionsSettings : NavigationEvent()

}
