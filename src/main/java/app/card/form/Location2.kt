/*
 * Builds the store for the sender card screen on top of MviStore, combining three card-form
 * middlewares and one action transform. Each card-form middleware is wrapped so it receives only
 * CardFormEvent intents, and its results are cast back into the store's Intent2 stream. The
 * transform, newCardFields, turns each OnNewCardChanged state into per-field CardFieldChange
 * intents. The store then feeds those intents back to the card-form middlewares.
 */
package app.card.form

import app.cardinput.AddCardMiddleware
import app.cardinput.CardDetailsMiddleware
import app.cardinput.ErrorEpicConfig
import app.mvi.ActionTransformMiddleware
import app.mvi.LoggingMiddleware
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.transfer3.CardFormEvent
import app.transfer3.Intent2
import app.transfer3.OnNewCardChanged
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * Store of the sender card screen (SendNavigator's store). The card-form middlewares are written
 * for CardFormEvent: they see only those intents and their results go back as intents.
 */
class Location2(
    schedulers: SchedulersProvider,
    initialState: SenderCardState,
    stateReducer: Reducer<SenderCardState, Intent2>,
    cardInteractor: AddCardMiddleware,
    cardAnalytics: ErrorEpicConfig,
    cardPayment: CardDetailsMiddleware,
) : MviStore<SenderCardState, Intent2, ContinueAction, CountryEvent>(
    schedulersProvider = schedulers,
    reducer = stateReducer,
    middlewares = setOf(CardFormMiddleware(cardInteractor), CardFormMiddleware(cardAnalytics), CardFormMiddleware(cardPayment), ActionTransformMiddleware(::newCardFields)),
    initialState = initialState
) {

    private companion object {
        /** The new card's form hands each field it changes on to the card form (as the confirm screen's own form does, C2cSenderFeature), which checks it. */
        fun newCardFields(actions: Observable<Intent2>): Observable<Intent2> {
            // Each of the five merged streams subscribes to this chain separately, because nothing
            // shares it.
            val card = actions.ofType(OnNewCardChanged::class.java).map { it.state }
            // Emits a field's change only when its text or cursor moved. For example, typing "0"
            // then "05" into the date emits twice, while a card update that leaves the date alone
            // emits nothing for it. The first state always emits, since distinctUntilChanged
            // passes its first item.
            fun field(read: (InputCardComponent.State) -> InputField.State, change: (String, Int) -> Intent2) = card.map(read)
                .distinctUntilChanged { previous, current -> previous.text == current.text && previous.cursorStart == current.cursorStart }
                .map { change(it.text, it.cursorStart) }
            // The PAN stream is built separately because its event also carries unformattedPan,
            // which is compared too. One OnNewCardChanged can therefore yield up to five intents,
            // one for each changed field.
            return Observable.merge(listOf(
                card.distinctUntilChanged { previous, current -> previous.inputCard.text == current.inputCard.text && previous.inputCard.cursorStart == current.inputCard.cursorStart && previous.unformattedPan == current.unformattedPan }
                    .map { CardFormEvent.CardFieldChange.OnPanChanged(it.inputCard.text, it.unformattedPan, it.inputCard.cursorStart) },
                field({ it.inputDate }, CardFormEvent.CardFieldChange::OnExpireDateChanged),
                field({ it.inputCvv }, CardFormEvent.CardFieldChange::OnCvvCvcChanged),
                field({ it.inputName }, CardFormEvent.CardFieldChange::OnFirstNameChanged),
                field({ it.inputLastName }, CardFormEvent.CardFieldChange::OnLastNameChanged),
            ))
        }
    }

    private class CardFormMiddleware(
        private val middleware: Middleware<SenderCardState, CardFormEvent, ContinueAction, CountryEvent>
    ) : LoggingMiddleware<SenderCardState, Intent2, ContinueAction, CountryEvent>() {

        /**
         * States and both consumers pass through unchanged. Only actions are narrowed to
         * CardFormEvent, and cast fails the stream on any emission that is not an Intent2.
         */
        override fun bind(
            states: Observable<SenderCardState>,
            actions: Observable<Intent2>,
            events: Consumer<ContinueAction>,
            navigationCommands: Consumer<CountryEvent>
        ): Observable<Intent2> =
            middleware.bind(states, actions.ofType(CardFormEvent::class.java), events, navigationCommands)
                .cast(Intent2::class.java)
    }
}
