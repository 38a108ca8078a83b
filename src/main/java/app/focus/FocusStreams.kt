/*
 * Turns raw widget streams into form actions for the screen's store. Text streams drop states
 * whose text and cursor position are both unchanged. Focus streams are reduced to focus and blur
 * transitions, and only a field that has had focus can report a blur.
 */
package app.focus

import app.receiver.state.FocusMode
import app.transfer3.FormEvent2
import app.transfer3.FormInput
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable

/**
 * States that differ only in fields other than `text` and `cursorStart` are dropped before `map`
 * runs.
 */
internal fun Observable<InputField.State>.mapInput(map: (InputField.State) -> FormInput.AccountInput) =
    this
        .distinctUntilChanged { old, new ->
            old.text == new.text &&
                old.cursorStart == new.cursorStart
        }
        .map { map(it) }

/**
 * The explicit type argument widens the mapped event to `NameChangedEvent` before it is wrapped in
 * `BaseInput`.
 */
internal fun Observable<InputField.State>.mapFieldInput(map: (InputField.State) -> FormEvent2.NameChangedEvent) =
    this
        .distinctUntilChanged { old, new ->
            old.text == new.text &&
                old.cursorStart == new.cursorStart
        }
        .map<FormEvent2.NameChangedEvent> { map(it) }
        .map { FormInput.BaseInput(it) }

/**
 * Maps focus change stream to a Stream of [FormInput.BaseInput]
 *
 * @param blur is the event to send when going from focus -> blur
 * @param focus is the event to send when the field gains focus
 */
internal fun Observable<Boolean>.mapFocus(
    blur: FormEvent2.FieldFocusEvent,
    focus: FormEvent2.FieldFocusEvent
): Observable<FormInput.BaseInput> =
    this
        .distinctUntilChanged()
        .scan(FocusMode.NOTHING) { old, hasFocus ->
            when (old) {
                // Because `scan` emits its seed first, a stream that starts with `false` stays in
                // NOTHING and produces no event.
                FocusMode.NOTHING -> if (hasFocus) FocusMode.FOCUS else old
                FocusMode.BLUR -> if (hasFocus) FocusMode.FOCUS else old
                // Input `true, false` moves the state NOTHING → FOCUS → BLUR, which emits `focus`
                // and then `blur`.
                FocusMode.FOCUS -> if (!hasFocus) FocusMode.BLUR else old
            }
        }
        .flatMap { event ->
            when (event) {
                // The NOTHING state, including the seed emitted first by `scan`, maps to no
                // output.
                FocusMode.NOTHING -> Observable.empty()
                FocusMode.BLUR -> Observable.just(FormInput.BaseInput(blur))
                FocusMode.FOCUS -> Observable.just(FormInput.BaseInput(focus))
            }
        }
