/*
 * The only navigation command for this flow is Close, a singleton object.
 */
package app.kyc.state

import app.mvi.NavigationCommand

sealed class Navigation : NavigationCommand {
    object Close : Navigation()
}
