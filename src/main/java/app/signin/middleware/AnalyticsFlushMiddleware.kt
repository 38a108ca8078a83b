/*
 * Turns the action stream into a side-effect-only branch of the middleware chain: each completion
 * event starts the analytics step, a successful finish triggers a sync, and the returned stream
 * stays open without emitting anything.
 */
package app.signin.middleware

import app.mvi.LoggingMiddleware
import app.screen.PrepareHooks
import app.screen.StepActions
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.ConfirmationState
import app.signin2.NavigationAction
import app.signin2.CyviRixEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Emits no actions of its own. It reacts only to CyviRixEvent.Finished.Completed by
 * advancing the analytics step and then flushing Amplitude.
 */
class AnalyticsFlushMiddleware<S : ConfirmationState, A : ConfirmationAction>(
    private val analytics: StepActions,
    private val amplitude: PrepareHooks
) :
    LoggingMiddleware<S, A, ConfirmCodeResult, NavigationAction>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<A> {
        return Observable.mergeArray(
            actions.ofType(CyviRixEvent.Finished.Completed::class.java).switchMap {
                // switchMap disposes an unfinished nextStep when a newer completion event arrives,
                // so only the latest one can reach onSync; an error from nextStep skips onSync and
                // is passed downstream.
                analytics.nextStep().doOnComplete { flushAmplitude() }
                    .andThen(Observable.never<A>())
            }
        )
    }

    private fun flushAmplitude() = amplitude.onSync()
}
