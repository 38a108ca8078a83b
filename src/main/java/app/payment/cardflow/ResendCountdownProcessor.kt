/*
 * Runs a resend countdown: one starts at bind time and a new one starts on each ContinueClick.
 * switchMap cancels any countdown still running, and each tick is returned as a ResendTimerUpdate.
 */
package app.payment.cardflow

import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import java.util.concurrent.TimeUnit

internal class ResendCountdownProcessor :
    LoggingMiddleware<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent>() {

    override fun bind(
        states: Observable<BelriRexState>,
        actions: Observable<CodeEntryEvent>,
        events: Consumer<ConfirmationResult>,
        navigationCommands: Consumer<NavigationEvent>,
    ): Observable<CodeEntryEvent> {
        // The just() ContinueClick starts the first countdown as soon as bind subscribes, with no
        // user action.
        val resendClicks = Observable.merge(
            Observable.just(CodeEntryEvent.ContinueClick),
            actions.ofType<CodeEntryEvent.ContinueClick>()
        )
        return resendClicks.switchMap<CodeEntryEvent> { createCountdownTimer(it) }
    }

    private companion object {

        fun createCountdownTimer(click: CodeEntryEvent.ContinueClick): ObservableSource<out CodeEntryEvent.ResendTimerUpdate> {
            // Emits 1 to 60, the first at once and then one per second, so the countdown lasts 59
            // seconds.
            return Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .map { toCountdownState(it) }
        }

        // Remaining seconds; null once the countdown reaches zero.
        fun toCountdownState(tick: Long): CodeEntryEvent.ResendTimerUpdate {
            // Tick 1 gives 59, tick 59 gives 1, and tick 60 gives 0, which becomes null.
            val countDown = 60L - tick
            return CodeEntryEvent.ResendTimerUpdate(
                resendTimer = if (countDown == 0L) {
                    null
                } else {
                    countDown
                }
            )
        }

    }
}
