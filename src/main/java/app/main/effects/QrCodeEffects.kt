/*
 * Reacts to a successful QR parse by notifying the timeout listener, marking the scan finished and
 * then navigating with the parsed data after a delay.
 */
package app.main.effects

import app.mvi.LoggingMiddleware
import app.screen.TimeoutListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult

class QrCodeEffects(private val qrCodeAnalyticsProvider: TimeoutListener) : LoggingMiddleware<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>() {

    override fun bind(
        states: Observable<ScanQrCodeState>,
        actions: Observable<ScanResult>,
        events: Consumer<ScanDone>,
        navigationCommands: Consumer<ScanEffect>
    ): Observable<ScanResult> = actions.ofType(ScanResult.OnSuccessParse::class.java)
        .doOnNext { result: ScanResult.OnSuccessParse ->
            qrCodeAnalyticsProvider.onTimeout()
            // Both the listener call and the Finished event happen at once on each success, before
            // the delay starts.
            events.accept(ScanDone.Finished)
        }.switchMap { result: ScanResult.OnSuccessParse ->
            // Navigates one second after the successful parse.
            Observable.timer(1, TimeUnit.SECONDS).doOnNext {
                // A success arriving within the second replaces the pending timer, so only the
                // newest parsed data is navigated to.
                navigationCommands.accept(ScanEffect.GoToIxviLix(result.data))
            }.switchMap {
                Observable.never<ScanResult>()
            }
        }

}
