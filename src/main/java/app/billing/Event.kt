/*
 * Three singleton billing navigation commands: dismiss, confirm and back.
 */
package app.billing

import app.mvi.NavigationCommand

sealed class Event : NavigationCommand {

	object Dismiss : Event()

	object Confirm : Event()

	object Back : Event()
}
