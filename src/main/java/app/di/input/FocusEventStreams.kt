/*
 * Turns RxJava streams of field focus flags and input field states into transfer actions. Focus
 * flags are deduplicated, folded by reduceFocusState into a FocusMode, and each mode is mapped to
 * zero or one BaseInput holding the blur or focus event. Input states are deduplicated by text and
 * cursor start alone before being mapped.
 */
package app.di.input

import app.receiver.state.FocusMode
import app.transfer3.FormEvent2
import app.transfer3.TransferAction2
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction

/**
 * Emits the [blur] event when a focused field loses focus and the [focus]
 * event when the field gains it.
 */
private fun Observable<Boolean>.focusEventsFlow(
  blur: FormEvent2.FieldFocusEvent,
  focus: FormEvent2.FieldFocusEvent
): Observable<TransferAction2.BaseInput> {
  // NOTHING maps to an empty source, which also absorbs the NOTHING seed that scan emits first.
  fun focusEventsForState(
    state: FocusMode
  ): ObservableSource<TransferAction2.BaseInput> {
    return when (state) {
      FocusMode.NOTHING -> Observable.empty()
      FocusMode.BLUR -> Observable.just(TransferAction2.BaseInput(blur))
      FocusMode.FOCUS -> Observable.just(TransferAction2.BaseInput(focus))
    }
  }

  // For flags true, false, false: distinctUntilChanged drops the second false, scan emits NOTHING,
  // FOCUS, BLUR, and the events are focus then blur; each inner source completes at once, so
  // switchMap cancels nothing.
  return this
    .distinctUntilChanged()
    .scan(
      FocusMode.NOTHING,
      BiFunction<FocusMode, Boolean, FocusMode> { state, focused -> state.reduceFocusState(focused) }
    )
    .switchMap { focusEventsForState(it) }
}

fun Observable<Boolean>.focusEvents(
  blur: FormEvent2.FieldFocusEvent,
  focus: FormEvent2.FieldFocusEvent
): Observable<TransferAction2.BaseInput> {
  return focusEventsFlow(blur, focus)
}

infix fun Observable<InputField.State>.mapInputStates(
  map: (InputField.State) -> TransferAction2.AccountEvent
): Observable<TransferAction2.AccountEvent> {
  fun InputField.State.isSameInputState(other: InputField.State): Boolean {
    // States differing only in other fields count as equal and are dropped.
    return text == other.text && cursorStart == other.cursorStart
  }

  return this
    .distinctUntilChanged { previous, current -> previous.isSameInputState(current) }
    .map { state -> map(state) }
}

infix fun Observable<InputField.State>.mapFocusEvents(
  map: (InputField.State) -> FormEvent2.NameChangedEvent
): Observable<TransferAction2.BaseInput> {
  fun InputField.State.isSameInputFieldState(other: InputField.State): Boolean {
    return text == other.text && cursorStart == other.cursorStart
  }

  // Mapped name changes are wrapped in BaseInput, the same action type that focusEvents emits.
  return this
    .distinctUntilChanged { first, second -> first.isSameInputFieldState(second) }
    .map { it.let(map) }
    .map { TransferAction2.BaseInput(it) }
}

/**
 * Moves to [FocusMode.FOCUS] when focus is gained and to [FocusMode.BLUR]
 * when a focused field loses it; otherwise keeps the current mode.
 */
private fun FocusMode.reduceFocusState(focused: Boolean): FocusMode {
  // A false flag while in NOTHING keeps NOTHING, so a field that starts unfocused emits no blur.
  return when (this) {
    FocusMode.NOTHING, FocusMode.BLUR -> when (focused) {
      true -> FocusMode.FOCUS
      false -> this
    }
    FocusMode.FOCUS -> when (focused) {
      false -> FocusMode.BLUR
      true -> this
    }
  }
}
