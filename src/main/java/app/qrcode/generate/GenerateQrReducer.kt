/*
 * Turns events of the QR generation screen into a new immutable state copy, and events that affect
 * nothing here pass through unchanged.
 */
package app.qrcode.generate

import app.mvi.Reducer
import app.payments3.RefreshMode
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeState

internal class GenerateQrReducer : Reducer<GenerateQrCodeState, GenerateQrCodeEvent> {
    override fun reduce(action: GenerateQrCodeEvent, state: GenerateQrCodeState): GenerateQrCodeState {
        var newState = state
        when (action) {
            // These events change no field, so the state returned is the same instance that was
            // passed in.
            GenerateQrCodeEvent.Refresh,
            GenerateQrCodeEvent.AdditionalActionClick,
            GenerateQrCodeEvent.SaveClick,
            is GenerateQrCodeEvent.ImageSelected,
            GenerateQrCodeEvent.ScanResult.Loading,
            GenerateQrCodeEvent.ScanResult.Failed -> {}
            is GenerateQrCodeEvent.LoadError -> {
                // An error ends any refresh but keeps qrImageUri, so the state still holds the
                // last loaded image next to the error.
                newState = newState.copy(
                    refreshMode = RefreshMode.NONE,
                    error = action.error
                )
            }
            is GenerateQrCodeEvent.QrCodeLoaded -> {
                // A successful load ends the refresh and clears any earlier error, so error and
                // image are not both set after this event.
                newState = newState.copy(
                    qrImageUri = action.qrImageUri,
                    refreshMode = RefreshMode.NONE,
                    error = null
                )
            }
            is GenerateQrCodeEvent.Loading -> {
                // Only the mode is recorded; the URI and error stay as they were until
                // QrCodeLoaded or LoadError arrives.
                newState = newState.copy(refreshMode = action.mode)
            }
        }
        return newState
    }
}
