/*
 * MviStore for ValreFen that builds a new ValreFenReducer and runs the single injected
 * CardDeliveryMiddleware over the given initial state, with app.mvi.Event and ValreFenEvent as its
 * last two type arguments.
 */
package valrefen.di

import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.carddelivery.CardDeliveryMiddleware
import valrefen.mvi.ValreFenAction
import valrefen.mvi.ValreFenEvent
import valrefen.mvi.ValreFenState

class ValreFenStore(
    schedulersProvider: SchedulersProvider,
    brimeLorAddressMiddleware: CardDeliveryMiddleware,
    initialState: ValreFenState
) : MviStore<ValreFenState, ValreFenAction, app.mvi.Event, ValreFenEvent>(
    schedulersProvider = schedulersProvider,
    reducer = ValreFenReducer(),
    middlewares = setOf(brimeLorAddressMiddleware),
    initialState = initialState
)
