/*
 * Defines pass code navigation effects as a sealed NavigationCommand, with Dismissed as a
 * singleton.
 */
package app.passcode4

import app.mvi.NavigationCommand

sealed class PassCodeEffect : NavigationCommand {
    object Dismissed : PassCodeEffect()
}
