/*
 * Emits exactly one TimeoutAction seven seconds after binding, ignoring state, incoming actions
 * and both consumers.
 */
package exchange2

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider
import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import java.util.concurrent.TimeUnit

class TimeoutEpic(
    private val schedulersProvider: SchedulersProvider
) : LoggingMiddleware<ExchangeResultState, ExchangeAction, app.mvi.Event, ExchangeEvent>() {

    override fun bind(
        states: Observable<ExchangeResultState>,
        actions: Observable<ExchangeAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<ExchangeEvent>
    ): Observable<ExchangeAction> {
        // Only the subscription runs on the main scheduler; delay(long, TimeUnit) uses RxJava's
        // computation scheduler, so the action is emitted from that scheduler.
        return Observable.just<ExchangeAction>(ExchangeAction.TimeoutAction)
            .delay(7L, TimeUnit.SECONDS)
            .subscribeOn(schedulersProvider.mainScheduler())
    }
}
