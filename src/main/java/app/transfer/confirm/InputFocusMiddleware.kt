package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.payment7.ActionEffects
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.transfer3.CardFormEvent.CardInputEvent.BackClicked
import app.transfer3.CardFormEvent.CardInputEvent.ButtonClicked
import app.transfer3.CardFormEvent.CardInputEvent.CancelClicked
import app.transfer3.CardFormEvent.CardInputEvent.CloseClicked
import app.transfer3.CardFormEvent.CardInputEvent.ConfirmClicked
import app.transfer3.CardFormEvent.CardInputEvent.CvcFocused
import app.transfer3.CardFormEvent.CardInputEvent.ExpireFocused
import app.transfer3.CardFormEvent.CardInputEvent.ResetClicked
import app.transfer3.CardFormEvent.CardInputEvent.ScanClicked
import app.transfer3.CardFormEvent.CardInputEvent.SubmitClicked
import app.transfer3.ScreenAction
import app.transfer3.OnSenderChanged
import app.transfer3.TransferEvent
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.component.SenderComponent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Turns card form focus changes into paired focus or blur events, and emits FieldsCleared when the
 * card input loses focus.
 */
class InputFocusMiddleware(
  analytics: ScreenActions, amplitude: Amplitude3
) : ActionEffects<PaymentOption, TransferEvent, ScreenAction, ContinueWithData>(analytics, amplitude) {
  /**
   * Each inputCardEvents call builds its own chain over actions, so every focus stream is
   * derived separately from the same SenderChanged events.
   */
  override fun bind(
    states: Observable<PaymentOption>,
    actions: Observable<TransferEvent>,
    events: Consumer<ContinueWithData>,
    navigationCommands: Consumer<ScreenAction>
  ): Observable<TransferEvent> {
    // The first source reacts only to the card input's focus; the second hands the remaining events
    // to the ActionEffects base binding.
    return Observable.merge(
      inputCardEvents(actions)
        .map(::isCardFocused)
        .skip(1)
        .distinctUntilChanged()
        .flatMap {
          // Only the card input losing focus produces FieldsCleared.
          if (it) Observable.never<TransferEvent>()
          else Observable.just<TransferEvent>(CardFormEvent.CardFieldChange.FieldsCleared)
        },
      super.bind(
        states, Observable.merge(
          listOf(
            actions
              .ofType(CardFormEvent.Idle::class.java),
            actions
              .ofType(CardFormEvent.CardInputEvent.RetryClicked::class.java),
            focusOnBoolean(
              inputCardEvents(actions)
                .map(::isCardFocused)
                .skip(1)
                .distinctUntilChanged(),
              ConfirmClicked,
              CancelClicked
            ),
            focusOnBoolean(
              inputCardEvents(actions)
                .map(::isDateFocused)
                .skip(1)
                .distinctUntilChanged(),
              ButtonClicked,
              ScanClicked
            ),
            focusOnBoolean(
              inputCardEvents(actions)
                .map(::isCvvFocused)
                .skip(1)
                .distinctUntilChanged(),
              CvcFocused,
              ExpireFocused
            ),
            focusOnBoolean(
              inputCardEvents(actions)
                .map(::isNameFocused)
                .skip(1)
                .distinctUntilChanged(),
              CloseClicked,
              BackClicked
            ),
            focusOnBoolean(
              inputCardEvents(actions)
                .map(::isLastNameFocused)
                .skip(1)
                .distinctUntilChanged(),
              SubmitClicked,
              ResetClicked
            )
          )
        ), events, navigationCommands
      )
    )
  }

  /**
   * Each focus flag picks one of two events. For example, the card input focused yields
   * ConfirmClicked and unfocused yields CancelClicked.
   */
  private fun focusOnBoolean(
    source: Observable<Boolean>, focused: CardFormEvent.CardInputEvent, blur: CardFormEvent.CardInputEvent
  ) = source.map { pickFocus(focused, blur, it) }

  private fun pickFocus(focused: CardFormEvent.CardInputEvent, blur: CardFormEvent.CardInputEvent, isFocused: Boolean) =
    if (isFocused) focused else blur

  private fun isCardFocused(state: InputCardComponent.State) = state.inputCard.isFocused


  private fun isNameFocused(state: InputCardComponent.State) = state.inputName.isFocused

  private fun isLastNameFocused(state: InputCardComponent.State) = state.inputLastName.isFocused

  private fun isDateFocused(state: InputCardComponent.State) = state.inputDate.isFocused


  private fun isCvvFocused(state: InputCardComponent.State) = state.inputCvv.isFocused

  // Card form states taken from sender changes made in the new-card mode
  private fun inputCardEvents(
    actions: Observable<TransferEvent>
  ) = actions
    .ofType(OnSenderChanged::class.java)
    .map { it.state }
    .ofType(SenderComponent.ScreenState.NewCardState::class.java)
    .map { it.inputCard }

  private companion object
}
