/*
 * Turns each rate click into a rating-info request. Each click is paired with the latest review
 * state, which is then ignored. The single result from fetchRatingInfo is reported through the
 * events consumer, either as a success carrying manager and reviewInfo or as Error. The returned
 * stream never emits actions back.
 */
package app.rateus

import app.mvi.LoggingMiddleware
import reviews.ContextProvider
import reviews.ContextProvider.ReviewResult as ShowResult
import app.review3.ReviewEvent
import app.review3.ReviewEvent.OnRateClicked as RateClicked
import app.review3.ReviewNoOp
import app.review3.ReviewResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class RateUsMiddleware(
    private val rateUsRepository: ContextProvider
) : LoggingMiddleware<ReviewNoOp, ReviewEvent, ReviewResult, Any>() {

    override fun bind(
        states: Observable<ReviewNoOp>,
        actions: Observable<ReviewEvent>,
        events: Consumer<ReviewResult>,
        navigationCommands: Consumer<Any>
    ): Observable<ReviewEvent> =
        Observable.mergeArray(
            actions.ofType(RateClicked::class.java)
                    .withLatestFrom(states, ::selectState)
                    .flatMap { state -> onStateChanged(events, state) }
        )

    /**
     * withLatestFrom drops any click that arrives before states has emitted.
     */
    private fun selectState(action: RateClicked, state: ReviewNoOp): ReviewNoOp =
            state

    private fun onStateChanged(
        events: Consumer<ReviewResult>,
        state: ReviewNoOp
    ): Observable<ReviewEvent> =
            rateUsRepository.fetchRatingInfo()
                    .flatMapObservable { action -> handleAction(events, action) }

    private fun handleAction(events: Consumer<ReviewResult>, action: ShowResult?):
            Observable<ReviewEvent> {
        if (action is ShowResult.Available) {
            events.accept(ReviewResult.GooglePlaySuccess(manager = action.manager, reviewInfo = action.reviewInfo))
        } else {
            // Any result that is not Available, including null, is reported as Error.
            events.accept(ReviewResult.Error)
        }
        // never() keeps each inner stream open without emitting, so no follow-up actions are
        // produced.
        return Observable.never()
    }
}
