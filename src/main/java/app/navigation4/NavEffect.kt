/*
 * Defines three navigation commands: finishing, opening a given url, and doing nothing.
 */
package app.navigation4

import app.mvi.NavigationCommand

internal sealed class NavEffect : NavigationCommand {
    object Finish : NavEffect()
    data class GoToLink(val url: String) : NavEffect()
    object Noop : NavEffect()
}
