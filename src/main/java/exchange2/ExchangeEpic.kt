/*
 * Turns exchange state and actions into side effects: a single payment lookup driven by the first
 * state, and navigation for contact and retry actions. The three streams are merged into one
 * returned action stream, and only the lookup ever emits an action into it.
 */
package exchange2

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import com.zallavo.data.sources.exchange.ExchangeRepository

class ExchangeEpic(
    private val exchangeRepository: ExchangeRepository
) : LoggingMiddleware<ExchangeResultState, ExchangeAction, app.mvi.Event, ExchangeEvent>() {

    override fun bind(
        states: Observable<ExchangeResultState>,
        actions: Observable<ExchangeAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<ExchangeEvent>
    ): Observable<ExchangeAction> {

        // Only the first state is read; its payment id is fetched once and wrapped in a
        // ResultAction. A failed fetch, or a state stream that ends empty, is turned into
        // completion with no emission, and merging with never keeps the branch open afterwards.
        val fetchRates: Observable<ExchangeAction> = states
            .firstOrError()
            .flatMap { state ->
                exchangeRepository.getPayment(state.paymentId())
            }
            .map<ExchangeAction> { ExchangeAction.ResultAction(it) }
            .toMaybe()
            .onErrorComplete()
            .toObservable()
            .mergeWith(Observable.never())


        // Each contact action sends ToChat; switching to never keeps the action itself out of the
        // returned stream.
        val contact = actions
            .ofType(ExchangeAction.ContactAction::class.java)
            .doOnNext { navigationCommands.accept(ExchangeEvent.ToChat) }
            .switchMap { Observable.never<ExchangeAction>() }

        val retry = actions
            .ofType(ExchangeAction.RetryAction::class.java)
            .doOnNext { navigationCommands.accept(ExchangeEvent.ToDashboard) }
            .switchMap { Observable.never<ExchangeAction>() }
        return Observable.merge(fetchRates, contact, retry)
    }
}
