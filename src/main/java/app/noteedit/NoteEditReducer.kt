/*
 * Reduces edit events into screen state in two layers. ScreenEvents go to the wrapped form
 * reducer, which updates oldState, while input field changes replace the input model. After
 * either, render rebuilds the header, input, save button and error from oldState, so oldState is
 * the source those UI fields are drawn from.
 */
package app.noteedit

import app.error.toUiState
import app.mvi.Reducer
import app.note.edit.EditEvent
import app.note.edit.NoteEditState
import app.note.edit.NoteEditStateOld
import app.note.edit.ScreenEvent
import com.zallavo.wallet.R
import strings.StringProvider

internal class NoteEditReducer(
    private val reducer: Reducer<NoteEditStateOld, ScreenEvent>,
    private val stringProvider: StringProvider
) : Reducer<NoteEditState, EditEvent> {

    override fun reduce(action: EditEvent, state: NoteEditState): NoteEditState {
        return when (action) {
            is EditEvent.OnInputFieldChanged -> render(state.copy(input = action.state))
            is ScreenEvent -> render(state.copy(oldState = reducer.reduce(action, state.oldState)))
            // NoOp returns the state untouched and skips render.
            EditEvent.NoOp -> state
        }
    }

    private fun render(state: NoteEditState): NoteEditState {
        // The title is edit_note when oldState has a noteId and add_note otherwise. Input text is
        // overwritten from oldState.text, so text set by OnInputFieldChanged is replaced here. The
        // button shows loading while either a save or a load runs: saveInProgress false with
        // loadingInProgress true still gives loading true.
        return state.copy(
            header = state.header.copy(title = stringProvider.getString(if (state.oldState.noteId != null) R.string.edit_note else R.string.add_note)),
            input = state.input.copy(text = state.oldState.text, isEnabled = state.oldState.saveInProgress.not()),
            saveButton = state.saveButton.copy(
                loading = state.oldState.saveInProgress || state.oldState.loadingInProgress,
                enabled = state.oldState.saveAvailable
            ),
            fullScreenError = state.oldState.error.toUiState()
        )
    }
}
