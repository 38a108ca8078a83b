/*
 * Reports two welcome-screen actions through the injected ActionPair: NavigateBack runs
 * primaryAction and OnFinish runs secondaryAction. bind filters the action stream by type for each
 * branch and chains each report into Observable.never. It then merges both branches, so the store
 * gets no actions back from this middleware.
 */
package analytics.epics

import app.mvi.LoggingMiddleware
import app.screen.ActionPair
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class AnalyticsEpic(private val analytics: ActionPair) :
    LoggingMiddleware<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect>() {

    override fun bind(
        states: Observable<WelcomeState>,
        actions: Observable<WelcomeAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WelcomeEffect>
    ): Observable<WelcomeAction> {
        // Each action is only reported; no further actions are emitted
        val iterable = listOf<Observable<WelcomeAction>>(
            actions.ofType(WelcomeAction.NavigationAction.NavigateBack::class.java)
                .switchMap {
                    // switchMap disposes the stream of the previous NavigateBack when a new one
                    // arrives, so only the latest press is still being reported.
                    analytics.primaryAction()
                        .andThen(Observable.never<WelcomeAction>())
                },
            actions.ofType(WelcomeAction.OnFinish::class.java)
                .switchMap {
                    analytics.secondaryAction()
                        .andThen(Observable.never<WelcomeAction>())
                }
        )
        // merge subscribes to both branches at once, so the two kinds of action are reported
        // independently.
        return Observable.merge(iterable)
    }
}
