package qrcode.state

import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.RefreshMode

sealed class GenerateQrCodeEvent : Action {
    /** Pull to refresh. */
    object Refresh : GenerateQrCodeEvent()

    /** Opens the share and save choices for the image. */
    object AdditionalActionClick : GenerateQrCodeEvent()

    /** Leaves for the scanner. */
    object SaveClick : GenerateQrCodeEvent()

    /** The document picked to save the image into. */
    data class ImageSelected(val uri: String) : GenerateQrCodeEvent()

    data class Loading(val mode: RefreshMode) : GenerateQrCodeEvent()
    data class LoadError(val error: ErrorMessage) : GenerateQrCodeEvent()
    data class QrCodeLoaded(val qrImageUri: String) : GenerateQrCodeEvent()

    /** The end of a save into a picked document. */
    sealed class ScanResult : GenerateQrCodeEvent() {
        object Loading : ScanResult()
        object Failed : ScanResult()
    }
}
