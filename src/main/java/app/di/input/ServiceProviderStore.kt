/*
 * Builds an MviStore for the provider screen. ServiceProviderReducer handles state changes, and
 * the load and submit transformers are registered as its middleware set. Scheduling and the
 * starting state come from the constructor, and ReceiverKoinModule supplies all of them.
 */
package app.di.input

import app.mvi.MviStore
import schedulers.SchedulersProvider
import payment.precalc.PreCalcLoadTransformer
import payment.precalc.PreCalcSubmitTransformer
import provider.contract.ProviderScreenAction
import provider.contract.ServiceProviderState

class ServiceProviderStore(
    schedulersProvider: SchedulersProvider,
    initialState: ServiceProviderState,
    serviceProviderLoadMiddleware: PreCalcLoadTransformer,
    serviceProviderSelectMiddleware: PreCalcSubmitTransformer,
): MviStore<ServiceProviderState, ProviderScreenAction, app.mvi.Event, provider.contract.ProviderScreenEffect>(
    schedulersProvider = schedulersProvider,
    reducer = ServiceProviderReducer,
    middlewares = setOf(serviceProviderLoadMiddleware, serviceProviderSelectMiddleware),
    initialState = initialState,
)
