/*
 * Emits OnClose after a wait that follows each scan start, depending on the latest scan phase.
 */
package app.main.effects

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanPhase
import scan.state.ScanQrCodeState
import scan.state.ScanResult

class RetryEffects : LoggingMiddleware<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>() {

    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = actions.ofType(ScanResult.OnStarted::class.java).switchMap {
        // switchMap restarts the wait on each new OnStarted: a start at 0 s and another at 4 s
        // lead to one check at 14 s.
        retryIfFailed(states, it)
    }

    // After ten seconds, closes the scan unless it has succeeded or been blocked.
    private fun retryIfFailed(
        states: Observable<ScanQrCodeState>,
        action: ScanResult.OnStarted
    ): Observable<ScanResult> = Observable.timer(10, TimeUnit.SECONDS).withLatestFrom(states).switchMap {
        // withLatestFrom pairs the timer tick with the most recent state; if no state has been
        // emitted yet, the tick is dropped and nothing is emitted.
        when (it.second.scanState) {
            ScanPhase.SUCCESS, ScanPhase.BLOCKED -> Observable.never<ScanResult>()
            else -> Observable.just<ScanResult>(ScanResult.OnClose)
        }
    }
}
