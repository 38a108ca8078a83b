/*
 * Assembles the save variant of the screen store, which reduces with the same ScreenReducer as
 * RateUsStore. It differs in two ways: it takes a RateUsSubmitEffect middleware, and it uses
 * SaveState as its third type parameter.
 */
package feature.rateus.store

import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import io.reactivex.Observable
import schedulers.SchedulersProvider
import rateus2.RateUsSubmitEffect
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsViewState
import ratereview.ui.ReviewEffect
import ratereview.ui.SaveState

/**
 * The inline middleware narrows the stream to OnInputChanged and keeps only each new text. For
 * example, "hi", "hi", "hey" becomes OnTextChanged("hi") and OnTextChanged("hey").
 */
class SaveStore(
    saveMiddleware: RateUsSubmitEffect<RateUsViewState, InputAction>,
    schedulersProvider: SchedulersProvider,
    initialState: RateUsViewState
) : MviStore<RateUsViewState, InputAction, SaveState, ReviewEffect>(
    schedulersProvider = schedulersProvider,
    reducer = ScreenReducer(RateUsStateReducer()),
    middlewares = setOf(
        saveMiddleware,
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
