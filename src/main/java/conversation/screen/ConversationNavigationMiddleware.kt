/*
 * Turns promo-code UI events into apply actions or close effects, and sometimes reads the latest
 * screen state first. Four streams are merged, one per event type. Each one works only by side
 * effect: it pushes into events or navigationCommands and then returns an empty observable, so the
 * merged result never emits a UI event of its own. Because withLatestFrom is used, a submit or
 * retry that arrives before states has emitted anything is dropped.
 */
package conversation.screen

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeInput
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent

internal object ConversationNavigationMiddleware :
    LoggingMiddleware<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect>() {

    override fun bind(
        states: Observable<PromoCodeState>,
        actions: Observable<PromoCodeUiEvent>,
        events: Consumer<PromoCodeApplyAction>,
        navigationCommands: Consumer<PromoCodeEffect>
    ): Observable<PromoCodeUiEvent> {

        return Observable.merge(
            actions
                .ofType(PromoCodeUiEvent.OnSubmit::class.java)
                .withLatestFrom(states, BiFunction { _: PromoCodeUiEvent.OnSubmit, state: PromoCodeState -> state })
                .switchMap {
                    // The current input decides the outcome. Typed input sends an apply request
                    // with its text, Remove sends Ignore, and Success closes the screen.
                    it.input.let { input ->
                        when (input) {
                            is PromoCodeInput.Input -> {
                                events.accept(PromoCodeApplyAction.ApplyPromoCode(input.input.text))
                            }
                            is PromoCodeInput.Remove -> {
                                events.accept(PromoCodeApplyAction.Ignore)
                            }
                            is PromoCodeInput.Success -> {
                                navigationCommands.accept(PromoCodeEffect.Close)
                            }
                        }
                    }

                    // Returning an empty observable keeps switchMap from forwarding anything,
                    // since the work was already done through the consumers above.
                    Observable.empty<PromoCodeUiEvent>()
                },
            actions
                .ofType(PromoCodeUiEvent.OnClose::class.java)
                .switchMap {
                    // A close event always ends the screen, whatever the state.
                    navigationCommands.accept(PromoCodeEffect.Close)
                    Observable.empty<PromoCodeUiEvent>()
                },
            actions
                .ofType(PromoCodeUiEvent.OnRetry::class.java)
                .withLatestFrom(states, BiFunction { _: PromoCodeUiEvent.OnRetry, state: PromoCodeState -> state })
                .switchMap {
                    // A retry on still-typed input is ignored. After a removal or a success it
                    // closes the screen instead.
                    when (it.input) {
                        is PromoCodeInput.Input -> {
                            events.accept(PromoCodeApplyAction.Ignore)
                        }
                        is PromoCodeInput.Remove, is PromoCodeInput.Success -> {
                            navigationCommands.accept(PromoCodeEffect.Close)
                        }
                    }
                    Observable.empty<PromoCodeUiEvent>()
                },
            actions
                .ofType(PromoCodeUiEvent.OnDismiss::class.java)
                .switchMap {
                    // A dismiss is handled the same way as an explicit close.
                    navigationCommands.accept(PromoCodeEffect.Close)
                    Observable.empty<PromoCodeUiEvent>()
                }
        )
    }
}
