/*
 * Actions for the web transfer: idle, reset, or delivery of an initial URL.
 */
package web.transfer

import app.mvi.Action

sealed class WebTransferCommand : Action {
    object Idle: WebTransferCommand()
    object Reset: WebTransferCommand()
    data class OnGetInitialUrl(val url : String): WebTransferCommand()
}
