/*
 * Navigation command to the success screen, carrying the mail and a hashId.
 */
package mailchange

import app.mvi.NavigationCommand

sealed class NavigationEvent : NavigationCommand {
    data class GoToSuccess(val mail: String, val hashId: String) : NavigationEvent()
}
