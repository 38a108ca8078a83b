/*
 * Actions reported during a QR scan: start, cancel, detection, waiting, blocking, parsing, its
 * success or failure, retry and close.
 */
package scan.state

import links.LinkInfo
import app.mvi.Action
import app.error.ErrorMessage

sealed class ScanResult : Action {

    object OnStarted: ScanResult()
    object OnCancelled: ScanResult()
    data class OnDetectQrCode(val link: String) : ScanResult()

    object OnLongAwait : ScanResult()
    object OnBlocked : ScanResult()
    object OnParsingStarted: ScanResult()
    data class OnSuccessParse(val data: LinkInfo) : ScanResult()
    object OnRetry: ScanResult()
    /**
     * The error is private, so code outside this class cannot read it.
     */
    data class UnexpectedParseError(private val error: ErrorMessage) : ScanResult()
    object OnClose: ScanResult()
}
