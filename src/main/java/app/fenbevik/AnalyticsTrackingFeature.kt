/*
 * Reports analytics for the forgot-password event. Each ForgotPasswordEventObject action runs
 * analytics.finishStep() and calls amplitude.onSync() only once that completes. The stream then
 * completes without emitting, so this middleware adds no actions. switchMap abandons a step that
 * is still running when a newer event arrives.
 */
package app.fenbevik

import app.mvi.LoggingMiddleware
import app.screen.PrepareHooks
import app.screen.StepActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import signin.ResetPasswordResult
import signin.SignInData
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInNavigation

internal class AnalyticsTrackingFeature<S : SignInData, A : SignInIntent>(
    private val analytics: StepActions,
    private val amplitude: PrepareHooks
) : LoggingMiddleware<S, A, ResetPasswordResult, SignInNavigation>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ResetPasswordResult>,
        navigationCommands: Consumer<SignInNavigation>
    ): Observable<A> {
        return Observable.merge(
            actions
                .ofType<SignInEvent.ForgotPasswordEvent.ForgotPasswordEventObject>()
                .switchMap { analytics.finishStep().doOnComplete { amplitude.onSync() }.andThen(Observable.empty<Observable<A>>())  }
        )
    }
}
