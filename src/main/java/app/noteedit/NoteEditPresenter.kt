/*
 * Builds the note edit screen's store by giving the base MviStore a scheduler, a reducer chain, a
 * set of middlewares and the initial state. NoteEditReducer wraps NoteFormReducer. Among the
 * middlewares, an action transformer turns each change of the input field's text into a
 * ScreenEvent.TextChanged, which the reducers then fold into state.
 */
package app.noteedit

import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import app.note.edit.EditEvent
import app.note.edit.LoadState
import app.note.edit.NoteEditState
import app.note.edit.SaveOutcome
import app.note.edit.ScreenEvent
import io.reactivex.Observable
import noteedit.ErrorMiddleware
import noteedit.NoteEditMiddleware
import noteedit.NoteSaveMiddleware
import strings.StringProvider
import schedulers.SchedulersProvider

class NoteEditPresenter(
    initMiddleware: NoteEditMiddleware<NoteEditState, EditEvent>,
    saveMiddleware: NoteSaveMiddleware<NoteEditState, EditEvent>,
    scheduler: SchedulersProvider,
    initialState: NoteEditState,
    stringProvider: StringProvider,
) : MviStore<NoteEditState, EditEvent, SaveOutcome, LoadState>(
    scheduler,
    NoteEditReducer(NoteFormReducer(), stringProvider),
    setOf(
        initMiddleware,
        saveMiddleware,
        ActionTransformMiddleware(::mapGoToLinkEffects),
        ErrorMiddleware,
    ),
    initialState,
) {

    companion object {
        /**
         * Keeps only input field changes, takes their text and drops consecutive repeats before
         * wrapping each as TextChanged; for example "ab", "ab", "abc" gives two events.
         */
        private fun mapGoToLinkEffects(actions: Observable<EditEvent>): Observable<EditEvent> {
            return actions
                .ofType(EditEvent.OnInputFieldChanged::class.java)
                .map { it.extractUrl() }
                .distinctUntilChanged()
                .map { it.toOpenLinkAction() }
        }

        /**
         * Returns the whole text of the field's state, unparsed.
         */
        private fun EditEvent.OnInputFieldChanged.extractUrl(): String {
            return state.text
        }

        private fun String.toOpenLinkAction(): EditEvent {
            return ScreenEvent.TextChanged(this)
        }
    }
}
