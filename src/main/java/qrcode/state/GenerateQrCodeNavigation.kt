package qrcode.state

import app.mvi.NavigationCommand

sealed class GenerateQrCodeNavigation : NavigationCommand {
    /** The share and save choices for the image at this URI. */
    data class Open(val fileUri: String) : GenerateQrCodeNavigation()

    object Close : GenerateQrCodeNavigation()
}
