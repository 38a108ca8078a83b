package qrcode.state

import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.RefreshMode

/** The generated QR image of the wallet (a file URI), with the load progress and error. */
data class GenerateQrCodeState(
    val qrImageUri: String? = null,
    val refreshMode: RefreshMode = RefreshMode.FULL,
    val error: ErrorMessage? = null,
) : ViewState
