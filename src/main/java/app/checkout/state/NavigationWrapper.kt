/*
 * Lets any NavigationCommand travel as a NavigationWrapper, which is itself a NavigationCommand.
 */
package app.checkout.state

import app.mvi.NavigationCommand

sealed class NavigationWrapper : NavigationCommand {

    data class NavigationContainer(val command: NavigationCommand) : NavigationWrapper()
}
