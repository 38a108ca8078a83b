/*
 * A navigation command type whose only case, the Dismiss object, carries no data.
 */
package app.currency.ui

import app.mvi.NavigationCommand

sealed class DismissAction : NavigationCommand {
    object Dismiss : DismissAction()
}
