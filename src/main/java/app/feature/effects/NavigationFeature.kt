/*
 * Middleware that turns CalleLio actions into FAQ navigation commands and never feeds an action
 * back to the store. A Start action triggers a repository fetch, and Dismiss is sent when that
 * fetch completes. A Record action sends ShowFaq with the formatted phone from the latest state.
 * Both streams map every item to an empty observable, so the merged result only carries side
 * effects.
 */
package app.feature.effects

import app.faq.FaqAction
import app.mvi.LoggingMiddleware
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import repository.RecordRepository

class NavigationFeature(
    private val repository: RecordRepository
) : LoggingMiddleware<
        CalleLioState,
        CalleLioAction,
        app.mvi.Event,
        FaqAction>() {

    override fun bind(
        states: Observable<CalleLioState>,
        actions: Observable<CalleLioAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<FaqAction>
    ): Observable<CalleLioAction> {
        // Dismiss is sent once for each Start action, after fetchAll completes.
        val close = actions
            .ofType(CalleLioAction.Start::class.java)
            .flatMap { repository.fetchAll().ignoreElements().andThen(Observable.just(Unit)) }
            .doOnNext { navigationCommands.accept(FaqAction.Dismiss) }
            .flatMap { Observable.empty<CalleLioAction>() }

        // withLatestFrom drops Record actions that arrive before states has emitted anything, so
        // no ShowFaq is sent for those.
        val showFaq = actions
            .ofType(CalleLioAction.Record::class.java)
            .withLatestFrom(states)
            .doOnNext {
                navigationCommands.accept(FaqAction.ShowFaq(it.second.formattedPhone))
            }
            .flatMap { Observable.empty<CalleLioAction>() }
        return Observable.merge(close, showFaq)
    }
}
