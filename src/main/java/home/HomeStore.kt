/*
 * Home screen store: HomeReducer computes each PaymentMethodSelectionState from a
 * PaymentMethodEvent, and the three actors resolved in HomeModule are registered as its
 * middlewares.
 */
package home

import app.feature.actors.NavigationActor
import app.feature.actors.NearbyActor
import app.feature.actors.PaymentProvidersActor
import app.mvi.MviStore
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState
import schedulers.SchedulersProvider

/**
 * A new HomeReducer is created per store; setOf keeps the listed actor order and holds equal
 * actors once.
 */
class HomeStore(
    schedulersProvider: SchedulersProvider,
    initMiddleware: PaymentProvidersActor,
    navigationMiddleware: NavigationActor,
    nearbyMiddleware: NearbyActor,
    initialState: PaymentMethodSelectionState
) : MviStore<PaymentMethodSelectionState, PaymentMethodEvent, NearbyAdvertisingAction, PaymentMethodEffect>(
    schedulersProvider = schedulersProvider,
    reducer = HomeReducer(),
    middlewares = setOf(
        initMiddleware,
        navigationMiddleware,
        nearbyMiddleware
    ),
    initialState = initialState
)
