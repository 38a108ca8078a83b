/*
 * Navigation commands for this screen; the only case carries a link string.
 */
package app.zaltafen.model

import app.mvi.NavigationCommand

sealed class ZaltaFenCommand : NavigationCommand {
    data class ShareLink(val link: String) : ZaltaFenCommand()
}
