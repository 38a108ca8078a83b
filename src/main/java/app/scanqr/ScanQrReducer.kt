/*
 * Maps scan results to QR-scan state. Only four results change the state, each setting scanState
 * to a fixed ScanPhase through copy, which keeps every other field. All other results return the
 * incoming state object unchanged.
 */
package app.scanqr

import app.mvi.Reducer
import scan.state.ScanPhase
import scan.state.ScanQrCodeState
import scan.state.ScanResult

internal class ScanQrReducer : Reducer<ScanQrCodeState, ScanResult> {

    override fun reduce(action: ScanResult, state: ScanQrCodeState): ScanQrCodeState {
        // The when expression has no else branch, so adding a ScanResult subtype breaks
        // compilation here until that subtype is handled.
        return when (action) {
            ScanResult.OnBlocked ->
                state
            ScanResult.OnParsingStarted ->
                state
            ScanResult.OnCancelled ->
                state
            ScanResult.OnLongAwait ->
                state
            ScanResult.OnStarted ->
                state
            is ScanResult.OnDetectQrCode ->
                state
            is ScanResult.UnexpectedParseError ->
                state.copy(scanState = ScanPhase.PARSING_ERROR)
            // OnClose sets LONG_AWAIT and OnRetry sets BLOCKED; for example, a SUCCESS state
            // receiving OnRetry becomes BLOCKED.
            ScanResult.OnClose ->
                state.copy(
                    scanState = ScanPhase.LONG_AWAIT
                )
            is ScanResult.OnSuccessParse ->
                state.copy(
                    scanState = ScanPhase.SUCCESS
                )
            ScanResult.OnRetry ->
                state.copy(
                    scanState = ScanPhase.BLOCKED
                )
        }
    }
}
