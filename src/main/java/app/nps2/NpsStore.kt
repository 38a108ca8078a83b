/*
 * An MviStore that combines NpsReducer, the single injected RateUsMiddleware and a fresh
 * ReviewNoOp initial state. Scheduling is delegated to the supplied SchedulersProvider.
 */
package app.nps2

import app.mvi.MviStore
import app.rateus.RateUsMiddleware
import app.review3.ReviewEvent
import app.review3.ReviewNoOp
import app.review3.ReviewResult
import schedulers.SchedulersProvider

class NpsStore(
    schedulersProvider: SchedulersProvider,
    dalroLorMiddleware: RateUsMiddleware,
) : MviStore<ReviewNoOp, ReviewEvent, ReviewResult, Any>(
    schedulersProvider = schedulersProvider,
    reducer = NpsReducer(),
    middlewares = setOf(
        dalroLorMiddleware,
    ),
    initialState = ReviewNoOp(),
)
