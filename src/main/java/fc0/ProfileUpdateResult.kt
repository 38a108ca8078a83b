/*
 * Navigation command signalling a successful profile update.
 */
package fc0

import app.mvi.NavigationCommand

sealed class ProfileUpdateResult : NavigationCommand {
    object ProfileUpdateSuccess : ProfileUpdateResult()
}
