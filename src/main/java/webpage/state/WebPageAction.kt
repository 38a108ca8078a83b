/*
 * Navigation commands the web page screen emits: retry or dismiss.
 */
package webpage.state

import app.mvi.NavigationCommand

sealed class WebPageAction : NavigationCommand {
    object Retry : WebPageAction()
    object Dismiss : WebPageAction()
}
