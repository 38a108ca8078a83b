/*
 * Assembles the QR-scan MviStore from the ScanQrReducer, the four effect middlewares and the
 * scheduler provider, with ScanResult as its actions and ScanDone and ScanEffect as its third and
 * fourth type arguments.
 */
package app.scanqr

import app.main.effects.LinkResolveEffects
import app.main.effects.NavigationEffects
import app.main.effects.QrCodeEffects
import app.main.effects.RetryEffects
import app.mvi.MviStore
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult
import schedulers.SchedulersProvider

internal class ScanQrStore(
    navigationMiddleware: NavigationEffects,
    qrCodeMiddleWare: LinkResolveEffects,
    awaitingMiddleware: RetryEffects,
    successParseMiddleware: QrCodeEffects,
    scanQrCodeReducer: ScanQrReducer,
    schedulersProvider: SchedulersProvider,
    initialState: ScanQrCodeState
) : MviStore<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>(
    schedulersProvider = schedulersProvider,
    reducer = scanQrCodeReducer,
    middlewares = setOf(
        navigationMiddleware,
        qrCodeMiddleWare,
        awaitingMiddleware,
        successParseMiddleware
    ),
    initialState = initialState
)
