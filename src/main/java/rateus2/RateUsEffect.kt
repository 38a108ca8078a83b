/*
 * On each ThirdSimpleAction, submits the latest state's rating and text, then decides whether to
 * ask for a store review. Each run emits SecondSimpleAction first. Ratings above 3 then fetch
 * rating info, and handleRateResult turns it into an event or a navigation command plus an action.
 * Lower ratings skip the fetch, send ReviewEffectNone and emit FourthSimpleAction. A failure in
 * either the submit or the fetch sends SaveErrorResult through events and ends the run with
 * FirstSimpleAction.
 */
package rateus2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import reviews.ContextProvider
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction.SimpleAction
import ratereview.ui.RateUsState
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult

class RateUsEffect<S : RateUsState, A : InputAction>(
        private val rateUsRepository: ContextProvider,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ReviewResult, ReviewEffect>() {

    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<ReviewResult>,
            navigationCommands: Consumer<ReviewEffect>
    ): Observable<A> {
        // switchMap drops the run still in progress when a new ThirdSimpleAction arrives. The
        // rating is read once from the state paired by withLatestFrom.
        return actions.ofType(SimpleAction.ThirdSimpleAction::class.java)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    rateUsRepository
                            .submitRating(state.rating, state.text)
                            .andThen(
                                    // Only ratings above 3 go on to the review request
                                    if (state.rating > 3) rateUsRepository.fetchRatingInfo().flatMapObservable { res ->
                                        handleRateResult(res, events, navigationCommands)
                                    }
                                    else Observable.defer<InputAction>
                                    {
                                        // This branch is deferred, so ReviewEffectNone is sent
                                        // only after submit completes, and not if it
                                        // fails.
                                        navigationCommands.accept(ReviewEffect.ReviewEffectNone)
                                        // With rating 3 the condition above is false, so this
                                        // branch runs. With rating 4 the fetch branch runs
                                        // instead.
                                        Observable.just<InputAction>(SimpleAction.FourthSimpleAction)
                                    }
                            )
                            .doOnError { acceptError(events, it) }
                            .onErrorReturn { toDismissed(it) }
                            .startWith(SimpleAction.SecondSimpleAction)
                } as Observable<A>
    }

    /**
     * Runs only after the fetch succeeds, inside flatMapObservable. Every result that is not
     * Available is handled by the same fallback as a low rating.
     */
    private fun handleRateResult(results: ContextProvider.ReviewResult, events: Consumer<ReviewResult>, navigationCommands: Consumer<ReviewEffect>): Observable<InputAction> =
            when (results) {
                is ContextProvider.ReviewResult.Available -> {
                    events.accept(ReviewResult.GooglePlaySuccess(manager = results.manager, reviewInfo = results.reviewInfo))
                    // An available review emits SecondSimpleAction, the same action that began the
                    // run, and no FourthSimpleAction.
                    Observable.just(SimpleAction.SecondSimpleAction)
                }
                else -> {
                    navigationCommands.accept(ReviewEffect.ReviewEffectNone)
                    Observable.just(SimpleAction.FourthSimpleAction)
                }
            }

    private fun acceptError(
            events: Consumer<ReviewResult>,
            it: Throwable
    ) {
        // Sent from doOnError, before onErrorReturn replaces the error, so the UI gets the handled
        // error as well as the final action.
        events.accept(ReviewResult.SaveErrorResult(errorHandler.handle(it)))
    }

    /**
     * The throwable is ignored. Every failure maps to the same FirstSimpleAction.
     */
    private fun toDismissed(throwable: Throwable): SimpleAction =
            SimpleAction.FirstSimpleAction
}
