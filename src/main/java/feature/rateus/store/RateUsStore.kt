/*
 * Assembles the rate-us MVI store from ScreenReducer, which wraps RateUsStateReducer, plus two
 * middlewares: the injected RateUsEffect and an inline transform. The transform watches
 * input-field changes and emits text-change actions for the inner state, using ReviewResult and
 * ReviewEffect as the store's remaining type parameters.
 */
package feature.rateus.store

import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import io.reactivex.Observable
import schedulers.SchedulersProvider
import rateus2.RateUsEffect
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsViewState
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult

/**
 * The transform reads only the text of each OnInputChanged. distinctUntilChanged suppresses
 * repeats, so the texts "a", "a", "ab" yield two OnTextChanged actions.
 */
class RateUsStore(
    schedulersProvider: SchedulersProvider,
    initialState: RateUsViewState,
    rateUsMiddleware: RateUsEffect<RateUsViewState, InputAction>
) : MviStore<RateUsViewState, InputAction, ReviewResult, ReviewEffect>(
    schedulersProvider = schedulersProvider,
    reducer = ScreenReducer(RateUsStateReducer()),
    middlewares = setOf(
        rateUsMiddleware,
        ActionTransformMiddleware { observable: Observable<InputAction> ->
            observable
                .ofType(InputAction.OnInputChanged::class.java)
                .map { action ->
                    action.state.text
                }.distinctUntilChanged()
                .map<InputAction> { s: String ->
                    RateUsAction.OnTextChanged(s)
                }
        }
    ),
    initialState = initialState
)
