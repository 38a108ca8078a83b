package app.passcode4

import contract.NavigationCommand

/**
 * Dismissed is the only navigation command this screen emits.
 */
sealed class PassCodeEffect : NavigationCommand {
    object Dismissed : PassCodeEffect()
}
