/*
 * Sends a navigation command for each of four scan results as a side effect and feeds no action
 * back into the stream.
 */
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
     * Each filtered stream sends its own ScanEffect in doOnNext, for example OnCancelled sends
     * Dismiss and OnLongAwait sends ShowHelp.
     */
    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = Observable.merge<ScanResult>(
        actions.ofType(ScanResult.OnBlocked::class.java).doOnNext { action: ScanResult.OnBlocked -> navigationCommands.accept(ScanEffect.Close) },
        actions.ofType(ScanResult.OnParsingStarted::class.java).doOnNext { action: ScanResult.OnParsingStarted -> navigationCommands.accept(ScanEffect.Retry) },
        actions.ofType(ScanResult.OnCancelled::class.java).doOnNext { action: ScanResult.OnCancelled -> navigationCommands.accept(ScanEffect.Dismiss) },
        actions.ofType(ScanResult.OnLongAwait::class.java).doOnNext { action: ScanResult.OnLongAwait -> navigationCommands.accept(ScanEffect.ShowHelp) },
    ).switchMap {
        // Switching to never means no result is ever emitted back, while the upstream
        // subscriptions stay alive.
        Observable.never<ScanResult>()
    }
}
