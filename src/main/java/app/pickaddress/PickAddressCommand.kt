/*
 * Navigation commands for the pick-address flow, which only close the screen.
 */
package app.pickaddress

import app.mvi.NavigationCommand

sealed class PickAddressCommand : NavigationCommand {

    object Dismiss : PickAddressCommand()
}
