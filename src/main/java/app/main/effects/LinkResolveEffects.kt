/*
 * Resolves a scanned QR link into link info through the account repository and reports progress,
 * success or failure back as scan results.
 */
package app.main.effects

import accounts.AccountRepository
import app.error.ErrorHandler
import links.LinkInfo
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult

class LinkResolveEffects(
    private val linkResolverRepository: AccountRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>() {

    /**
     * Each detected code first emits OnRetry, then OnSuccessParse or an UnexpectedParseError from
     * the error handler, so a failed parse becomes an action rather than ending the stream;
     * switchMap abandons a pending parse when another code is detected.
     */
    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = actions.ofType(ScanResult.OnDetectQrCode::class.java).switchMap { action: ScanResult.OnDetectQrCode ->
        linkResolverRepository.parseUniversalSendLink(action.link).toObservable()
            .map<ScanResult> { info: LinkInfo -> ScanResult.OnSuccessParse(info) }
            .onErrorReturn { e -> ScanResult.UnexpectedParseError(appErrorHandler.handle(e, false)) }
            .startWith(ScanResult.OnRetry)
    }
}
