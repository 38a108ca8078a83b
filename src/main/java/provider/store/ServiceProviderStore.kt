/*
 * Builds the limits verification store from a new ServiceProviderReducer, a set holding the
 * injected loading middleware and the shared SelectionMiddleware object, and the given initial
 * state. Its third type argument is Nothing, so no value of that type can ever be produced.
 */
package provider.store

import app.mvi.MviStore
import app.limits.di.LimitsVerificationAction
import app.mvi.NavigationCommand
import limits.verification.LimitsVerificationState
import middleware.RequiredDocsLoadingMiddleware
import middleware.SelectionMiddleware
import schedulers.SchedulersProvider

class ServiceProviderStore(
    schedulersProvider: SchedulersProvider,
    initialState: LimitsVerificationState,
    requiredDocsLoadingMiddleware: RequiredDocsLoadingMiddleware,
) : MviStore<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand>(
    schedulersProvider,
    ServiceProviderReducer(),
    setOf(
        requiredDocsLoadingMiddleware,
        SelectionMiddleware,
    ),
    initialState
)
