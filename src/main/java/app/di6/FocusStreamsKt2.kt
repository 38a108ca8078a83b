/*
 * Extension operators that turn input-field state streams and focus flags into form events. Both
 * text mappers drop a state whose text and cursorStart match the previous one, so changes to other
 * fields such as the error never emit. focusActions folds focus flags into a FocusMode and emits
 * only the matching blur or focus event.
 */
package app.di6

import app.receiver.state.FocusMode
import app.transfer3.Event
import app.transfer3.FormEvent2
import com.zallavo.ui.widget.InputField
import io.reactivex.Observable

internal fun Observable<InputField.State>.mapInputEvents(
    map: InputField.State.() -> FormEvent2.NameChangedEvent
): Observable<Event.BaseInput> =
    distinctUntilChanged { previous, current ->
        previous.text == current.text && previous.cursorStart == current.cursorStart
    }.map {
        map.invoke(it)
    }.map<Event.BaseInput> {
        Event.BaseInput(it)
    }

internal fun Observable<InputField.State>.mapChanges(map: InputField.State.() -> Event.CpfChangeEvent): Observable<Event.CpfChangeEvent> =
    distinctUntilChanged { previous, current ->
        previous.text == current.text && previous.cursorStart == current.cursorStart
    }.map(map)

/**
 * Scan emits its NOTHING seed first, which maps to nothing, and a false before any true stays
 * NOTHING, so blur never fires until focus was gained once; for false, true, false the modes are
 * NOTHING, NOTHING, FOCUS, BLUR, emitting focus then blur.
 */
internal fun Observable<Boolean>.focusActions(blur: Event, focus: Event): Observable<Event> =
    distinctUntilChanged().scan(FocusMode.NOTHING) { mode, hasFocus ->
        when (mode) {
            FocusMode.NOTHING ->
                when {
                    hasFocus -> FocusMode.FOCUS
                    else -> FocusMode.NOTHING
                }
            FocusMode.BLUR -> {
                when {
                    hasFocus -> FocusMode.FOCUS
                    else -> FocusMode.BLUR
                }
            }
            FocusMode.FOCUS -> {
                when {
                    hasFocus.not() -> FocusMode.BLUR
                    else -> FocusMode.FOCUS
                }
            }
        }
    }.switchMap {
        when (it) {
            FocusMode.NOTHING -> Observable.empty()
            FocusMode.BLUR -> Observable.just(blur)
            FocusMode.FOCUS -> Observable.just(focus)
        }
    }
