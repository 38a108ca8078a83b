/*
 * Loads payment providers whenever the screen asks. Each OnLoad action is paired with the country
 * from the latest screen state, and the repository is asked for that country's providers. The
 * outcome comes back into the action stream as OnLoaded with the list, or as OnError built by the
 * error handler.
 */
package payment.precalc

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.topup.providers.PaymentProviderRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import provider.contract.ProviderScreenAction
import provider.contract.ProviderScreenEffect
import provider.contract.ServiceProviderState

class PreCalcLoadTransformer(
    private val repository: PaymentProviderRepository,
    private val errorHandler: ErrorHandler) : LoggingMiddleware<ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect>() {

    override fun bind(
        states: Observable<ServiceProviderState>,
        actions: Observable<ProviderScreenAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<ProviderScreenEffect>,
    ): Observable<ProviderScreenAction> {
        // withLatestFrom drops any OnLoad that arrives before states first emits. switchMapSingle
        // drops the previous load when a newer OnLoad comes, so only the latest request's result
        // is emitted.
        return actions.ofType(ProviderScreenAction.OnLoad::class.java)
            .withLatestFrom(states, BiFunction<ProviderScreenAction.OnLoad, ServiceProviderState, Int> { _: ProviderScreenAction.OnLoad, state: ServiceProviderState -> state.country })
            .switchMapSingle { direction: Int -> loadProviders(direction) }
    }

    private fun loadProviders(country: Int): Single<ProviderScreenAction> {
        // Errors become an OnError action instead of an error signal, so one failed load does not
        // end the action stream.
        return repository.loadProviders(country)
            .map<ProviderScreenAction> { providers -> ProviderScreenAction.OnLoaded(providers) }
            .onErrorReturn { e: Throwable -> ProviderScreenAction.OnError(errorHandler.handle(e)) }
    }
}
