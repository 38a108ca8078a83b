package app.store3

import welvono.WelvoNoEvent
import welvono.WelvoNoState
import kycbotmiddleware.CardLimit
import kycbotmiddleware.InitMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * Every store starts from a default WelvoNoState. Middleware sits in a set, so an equal instance
 * listed twice would collapse into one.
 */
class ReducerStore(
    schedulersProvider: SchedulersProvider,
    initMiddleware: InitMiddleware,
) : MviStore<WelvoNoState, WelvoNoEvent, app.mvi.Event, app.mvi.NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = StoreReducer(),
    middlewares =
        setOf(
            initMiddleware,
            CardLimit.middleware,
        ),
    initialState = WelvoNoState(),
)
