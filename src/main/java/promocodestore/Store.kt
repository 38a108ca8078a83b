package promocodestore

import app.mvi.Middleware
import app.promo.KeyStore2
import app.mvi.MviStore
import app.mvi.Reducer
import com.zallavo.ui.widget.Button
import conversation.screen.ConversationRepositoryMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeInput
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent
import schedulers.SchedulersProvider

/**
 * Store of the promo-code sheet (PromoCodeDialogFragment, PromoCodePresenter): the reducer keeps the
 * input, the buttons' states and the refused code's reason; the middleware turns submit into the event
 * the fragment hands to its caller (apply the entered code, or clear the applied one) and the closing
 * actions into Close; ConversationRepositoryMiddleware brings the refusal (OnError).
 */
internal class Store(
    schedulersProvider: SchedulersProvider,
    initialState: PromoCodeState,
    promoCodeRepository: KeyStore2,
) : MviStore<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect>(
    schedulersProvider,
    PromoCodeReducer,
    setOf(PromoCodeMiddleware, ConversationRepositoryMiddleware(promoCodeRepository)),
    initialState,
)

private object PromoCodeReducer : Reducer<PromoCodeState, PromoCodeUiEvent> {
    override fun reduce(action: PromoCodeUiEvent, state: PromoCodeState): PromoCodeState = when (action) {
        is PromoCodeUiEvent.OnInputChanged -> state.copy(input = PromoCodeInput.Input(action.state))
        is PromoCodeUiEvent.OnActionChanged -> state.copy(action = action.state)
        is PromoCodeUiEvent.OnSecondaryActionChanged -> state.copy(secondaryAction = Button.ViewState.Existing(action.state))
        // The code the calculation refused: its reason under the field
        is PromoCodeUiEvent.OnError -> (state.input as? PromoCodeInput.Input)?.let { state.copy(input = PromoCodeInput.Input(it.input.copy(error = action.message))) } ?: state
        else -> state
    }
}

private object PromoCodeMiddleware : Middleware<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect> {
    override fun bind(
        stateStream: Observable<PromoCodeState>,
        actionQueue: Observable<PromoCodeUiEvent>,
        eventQueue: Consumer<PromoCodeApplyAction>,
        navigationQueue: Consumer<PromoCodeEffect>,
    ): Observable<PromoCodeUiEvent> = Observable.merge(
        actionQueue.ofType(PromoCodeUiEvent.OnSubmit::class.java)
            .withLatestFrom(stateStream) { _, state -> state }
            .flatMap { state ->
                when (val input = state.input) {
                    is PromoCodeInput.Input -> eventQueue.accept(PromoCodeApplyAction.ApplyPromoCode(input.input.text))
                    // An applied code is shown as Remove: submitting clears it
                    is PromoCodeInput.Remove -> eventQueue.accept(PromoCodeApplyAction.Ignore)
                    is PromoCodeInput.Success -> navigationQueue.accept(PromoCodeEffect.Close)
                }
                Observable.empty<PromoCodeUiEvent>()
            },
        actionQueue.filter {
            it is PromoCodeUiEvent.OnRetry || it is PromoCodeUiEvent.OnClose ||
                it is PromoCodeUiEvent.OnDismiss || it is PromoCodeUiEvent.OnBack
        }.flatMap {
            navigationQueue.accept(PromoCodeEffect.Close)
            Observable.empty<PromoCodeUiEvent>()
        },
    )
}
