/*
 * Turns streams of focus flags and input-field states into form events. focusEvents runs a small
 * state machine over focus changes and emits the blur or focus value only on a transition.
 * distinctChanges and fieldChanges drop states whose text and focus are both unchanged before
 * mapping them, and fieldChanges also wraps the result in BaseInput.
 */
package app.di6

import app.receiver.state.FocusMode
import app.transfer3.BankSelectionState
import app.transfer3.FormEvent2
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable

internal fun Observable<Boolean>.focusEvents(
    blur: BankSelectionState, focus: BankSelectionState
): Observable<BankSelectionState> {
    return this
        .distinctUntilChanged()
        .scan(FocusMode.NOTHING) { mode, focused -> mode.reduceFocus(focused) }
        .flatMap { mode: FocusMode ->
            when (mode) {
                FocusMode.NOTHING -> Observable.empty()
                FocusMode.BLUR -> Observable.just(blur)
                FocusMode.FOCUS -> Observable.just(focus)
            }
        }
}

private fun FocusMode.reduceFocus(focused: Boolean) = when (this) {
    FocusMode.NOTHING -> {
        when {
            focused -> FocusMode.FOCUS
            else -> this
        }
    }
    FocusMode.BLUR -> {
        when {
            focused -> FocusMode.FOCUS
            else -> this
        }
    }
    FocusMode.FOCUS -> {
        when {
            !focused -> FocusMode.BLUR
            else -> this
        }
    }
}

internal fun Observable<InputField.State>.distinctChanges(
    map: (InputField.State) -> BankSelectionState.FieldChangeEvent
) = this.distinctUntilChanged { f1, f2 ->
    f1.text == f2.text && f1.isFocused == f2.isFocused
}.map(map)

fun Observable<InputField.State>.fieldChanges(
    map: (InputField.State) -> FormEvent2.NameChangedEvent
) = this
    .distinctUntilChanged { f1: InputField.State, f2: InputField.State -> f1.text == f2.text && f1.isFocused == f2.isFocused }
    .map(map)
    .map(BankSelectionState::BaseInput)
