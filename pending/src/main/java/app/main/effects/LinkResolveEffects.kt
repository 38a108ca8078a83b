package app.main.effects

import app.account.AccountRepository
import app.error.ErrorHandler
import app.link.LinkInfo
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
     * Each detected link is resolved through the account repository. Success becomes
     * OnSuccessParse carrying the LinkInfo, and any error becomes UnexpectedParseError built from
     * the handled error.
     */
    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = actions.B0(ScanResult.OnDetectQrCode::class.java).X0 { action: ScanResult.OnDetectQrCode ->
        linkResolverRepository.resolve(action.link).P()
            .q0<ScanResult> { info: LinkInfo -> ScanResult.OnSuccessParse(info) }
            .E0 { e -> ScanResult.UnexpectedParseError(appErrorHandler.handle(e, false)) }
            .U0(ScanResult.OnRetry)
    }
}
