/*
 * Turns raw Rx streams from an input widget into screen actions. Focus booleans pass through a
 * small state machine, so an event comes out only on a real focus or blur transition. Text-field
 * states are de-duplicated on text and cursor start before being mapped. Of the three public
 * functions, focusStates and stateEvents wrap their events in BaseInput, while inputEvents returns
 * the AccountInput values unwrapped.
 */
package app.focus2

import app.receiver.state.FocusMode
import app.transfer3.FormEvent2
import app.transfer3.ScreenInput.AccountInput
import app.transfer3.ScreenInput.BaseInput
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable

fun focusStates(
    source: Observable<Boolean>,
    blur: FormEvent2.FieldFocusEvent,
    focus: FormEvent2.FieldFocusEvent
) : Observable<BaseInput> = focusStream(source, blur, focus)

fun inputEvents(
    source: Observable<InputField.State>,
    map: (InputField.State) -> AccountInput
): Observable<AccountInput> = mapInputChanges(source, map)

fun stateEvents(
    source: Observable<InputField.State>,
    map: (InputField.State) -> FormEvent2.NameChangedEvent
): Observable<BaseInput> = inputStates(source, map)

private fun focusStream(
    source: Observable<Boolean>,
    blur: FormEvent2.FieldFocusEvent,
    focus: FormEvent2.FieldFocusEvent
): Observable<BaseInput> {
    val states = source.distinctUntilChanged()
    // For the source false, true, false, scan yields NOTHING, NOTHING, FOCUS, BLUR. That emits a
    // focus and then a blur, so a field that starts unfocused never reports an initial blur.
    val scanned = states.scan(FocusMode.NOTHING) { state, isFocused ->
        reduceFocus(state, isFocused)
    }
    // The seed maps to empty(), so the merged result completes once the source completes.
    return scanned.flatMap { state: FocusMode -> focusSource(blur, focus, state) }
}

private fun focusSource(
    blur: FormEvent2.FieldFocusEvent,
    focus: FormEvent2.FieldFocusEvent,
    state: FocusMode
): Observable<BaseInput> {
    return when (state) {
        FocusMode.NOTHING -> Observable.empty()
        FocusMode.BLUR -> Observable.just(BaseInput(blur))
        FocusMode.FOCUS -> Observable.just(BaseInput(focus))
    }
}

private fun reduceFocus(state: FocusMode, isFocused: Boolean): FocusMode {
    return when (state) {
        // BLUR stays BLUR on false, and only a true value leaves NOTHING, so a blur is reported
        // only after a focus.
        FocusMode.NOTHING, FocusMode.BLUR -> if (isFocused) FocusMode.FOCUS else state
        FocusMode.FOCUS -> if (isFocused.not()) FocusMode.BLUR else state
    }
}

private fun mapInputChanges(
    source: Observable<InputField.State>,
    map: (state: InputField.State) -> AccountInput
): Observable<AccountInput>  {
    // Only text and cursorStart are compared, so a state that differs only in other fields is
    // dropped and never reaches map.
    return source.distinctUntilChanged { previous: InputField.State, current: InputField.State -> isSameInput(previous, current) }.map(map)
}

private fun isSameInput(previous: InputField.State, current: InputField.State): Boolean {
    return previous.text == current.text && previous.cursorStart == current.cursorStart
}

private fun inputStates(
    source: Observable<InputField.State>,
    map: (state: InputField.State) -> FormEvent2.NameChangedEvent
): Observable<BaseInput> {
    // Uses the same equality rule as mapInputChanges. The two functions differ only in the
    // BaseInput wrapping done at the next step.
    val changes = source.distinctUntilChanged { previous: InputField.State, current: InputField.State ->
        isSameInputState(previous, current)
    }.map(map)
    return changes.map { event: FormEvent2.NameChangedEvent -> BaseInput(event) }
}

private fun isSameInputState(previous: InputField.State, current: InputField.State): Boolean {
    return previous.text == current.text && previous.cursorStart == current.cursorStart
}
