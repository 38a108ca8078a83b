/*
 * Sealed marker interface narrowing NavigationCommand, with no members of its own.
 */
package app.passcode6

import app.mvi.NavigationCommand

sealed interface PassCodeNextAction : NavigationCommand {
}
