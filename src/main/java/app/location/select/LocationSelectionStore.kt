/*
 * Wires the location-selection screen into the generic MviStore. It supplies
 * LocationSelectionViewReducer as the reducer, the five middlewares as a set, and the injected
 * initial state. The constructor arguments go straight to the superclass and are not kept as
 * properties, so the class adds no behaviour of its own.
 */
package app.location.select

import app.mvi.MviStore
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressMapState
import app.pickaddress.PickAddressResult
import strings.StringProvider
import payment.middleware.AnalyticsMiddleware
import payment.middleware.DelayMiddleware
import payment.middleware.LoadDataMiddleware
import payment.middleware.RepositoryMiddleware
import payment.middleware.SubmitMiddleware
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so the middlewares reach MviStore in the listed order; the same
 * instance passed twice would collapse into one entry.
 */
class LocationSelectionStore(
    initMiddleware: LoadDataMiddleware<PickAddressMapState>,
    locationInfoMiddleware: RepositoryMiddleware<PickAddressMapState>,
    confirmSelectionMiddleware: SubmitMiddleware<PickAddressMapState>,
    initMapMiddleware: DelayMiddleware<PickAddressMapState>,
    schedulersProvider: SchedulersProvider,
    initialState: PickAddressMapState,
    analyticsMiddleware: AnalyticsMiddleware<PickAddressMapState>,
    stringProvider: StringProvider
) : MviStore<PickAddressMapState, PickAddressResult, PickAddressAction, PickAddressCommand>(
    schedulersProvider = schedulersProvider,
    reducer = LocationSelectionViewReducer(stringProvider),
    middlewares = setOf(
        initMiddleware,
        locationInfoMiddleware,
        confirmSelectionMiddleware,
        initMapMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState
)
