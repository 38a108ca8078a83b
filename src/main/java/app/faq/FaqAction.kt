/*
 * Navigation commands that either dismiss or show the FAQ, carrying a formatted phone.
 */
package app.faq

import app.mvi.NavigationCommand

sealed class FaqAction : NavigationCommand {
    object Dismiss : FaqAction()
    data class ShowFaq(val formattedPhone: String) : FaqAction()
}
