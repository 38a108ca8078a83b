/*
 * Reacts to a provider being picked: each OnProviderSelected action passes its provider to the
 * repository and then closes the screen through a navigation effect, feeding no actions back.
 */
package payment.precalc

import app.mvi.LoggingMiddleware
import app.topup.providers.PaymentProviderRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import provider.contract.ProviderScreenAction
import provider.contract.ProviderScreenEffect
import provider.contract.ServiceProviderState

class PreCalcSubmitTransformer(private val repository: PaymentProviderRepository) : LoggingMiddleware<ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect>() {
    override fun bind(
        states: Observable<ServiceProviderState>,
        actions: Observable<ProviderScreenAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<ProviderScreenEffect>,
    ): Observable<ProviderScreenAction> {
        return actions.ofType(ProviderScreenAction.OnProviderSelected::class.java)
            .switchMap { (provider): ProviderScreenAction.OnProviderSelected ->
                repository.selectProvider(provider)
                navigationCommands.accept(ProviderScreenEffect.OnClose)
                // Observable.never() emits nothing and never completes, so this chain acts only
                // through side effects; a newer selection makes switchMap dispose the previous
                // inner stream.
                return@switchMap Observable.never()
            }
    }
}
