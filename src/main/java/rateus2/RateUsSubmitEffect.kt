/*
 * On each ThirdSimpleAction, submits the latest state's rating and text with no review lookup.
 * Each run emits SecondSimpleAction first. After the submit completes, it emits FourthSimpleAction
 * and sends ReviewEffectNone as that action passes. On failure, SaveErrorState goes to events and
 * the run ends with FirstSimpleAction.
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
import ratereview.ui.SaveState

class RateUsSubmitEffect<S : RateUsState, A: InputAction>(
        private val rateUsRepository: ContextProvider,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, SaveState, ReviewEffect>() {

    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<SaveState>,
            navigationCommands: Consumer<ReviewEffect>
    ): Observable<A> {
        // switchMap cancels an unfinished submit when a newer ThirdSimpleAction arrives, so only
        // the latest submit can produce actions.
        return actions.ofType(SimpleAction.ThirdSimpleAction::class.java)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    rateUsRepository.submitRating(state.rating, state.text)
                            .andThen(
                                    Observable.just<InputAction>(SimpleAction.FourthSimpleAction)
                            )
                            .doOnNext { acceptSubmitted(navigationCommands) }
                            .doOnError { acceptSubmitError(events, it) }
                            .onErrorReturn { toDismissed(it) }
                            .startWith(SimpleAction.SecondSimpleAction)
                } as Observable<A>
    }

    /**
     * Called from doOnNext on the single FourthSimpleAction, so ReviewEffectNone is sent once per
     * successful submit. It is never sent on failure, because andThen does not subscribe after an
     * error.
     */
    private fun acceptSubmitted(
            navigationCommands: Consumer<ReviewEffect>
    ) {
        navigationCommands.accept(ReviewEffect.ReviewEffectNone)
    }

    private fun acceptSubmitError(
            events: Consumer<SaveState>,
            it: Throwable
    ) {
        // The handled error is sent before onErrorReturn swallows it, keeping the action stream
        // alive.
        events.accept(SaveState.SaveErrorState((errorHandler.handle(it))))
    }

    /**
     * Every failure becomes FirstSimpleAction whatever the throwable is.
     */
    private fun toDismissed(throwable: Throwable): SimpleAction =
            SimpleAction.FirstSimpleAction

}
