/*
 * One-off signals of the QR screen: an error, or a saved file.
 */
package qrcode.state

import app.error.ErrorMessage
import app.mvi.Event

sealed class GenerateQrCodeIntent : Event {
    data class ShowError(val error: ErrorMessage) : GenerateQrCodeIntent()
    object FileSaved : GenerateQrCodeIntent()
}
