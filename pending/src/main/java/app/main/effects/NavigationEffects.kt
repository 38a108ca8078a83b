package app.main.effects

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult

class NavigationEffects : LoggingMiddleware<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>() {

    /**
     * Maps four scan results to navigation commands. A result type not listed here sends no
     * command from this class.
     */
    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = Observable.u0<ScanResult>(
        actions.B0(ScanResult.OnBlocked::class.java).M { action: ScanResult.OnBlocked -> navigationCommands.accept(ScanEffect.Close) },
        actions.B0(ScanResult.OnParsingStarted::class.java).M { action: ScanResult.OnParsingStarted -> navigationCommands.accept(ScanEffect.Retry) },
        actions.B0(ScanResult.OnCancelled::class.java).M { action: ScanResult.OnCancelled -> navigationCommands.accept(ScanEffect.Dismiss) },
        actions.B0(ScanResult.OnLongAwait::class.java).M { action: ScanResult.OnLongAwait -> navigationCommands.accept(ScanEffect.ShowHelp) },
    ).X0 {
        Observable.y0<ScanResult>()
    }
}
