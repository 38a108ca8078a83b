/*
 * Defines the navigation result sent after a successful verification.
 */
package app.cardpin.state

import app.mvi.NavigationCommand

sealed class VerifyResult : NavigationCommand {
    data object VerifySuccess: VerifyResult()
}
