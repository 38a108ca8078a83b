/*
 * Scan screen view state, holding only the current phase.
 */
package scan.state

import app.mvi.ViewState

data class ScanQrCodeState(val scanState: ScanPhase = ScanPhase.INIT) : ViewState
