/*
 * Converts the whole note-edit state to NoteEditParcelable and back, field by field, for
 * NoteEditStateMapper. The legacy part goes through LegacyParcelableConverter. The other parts use
 * imported extensions.
 */
package app.noteedit.presentation

import app.note.edit.NoteEditState
import app.noteedit.presentation.LegacyParcelableConverter.fromLegacyParcelable
import app.noteedit.presentation.LegacyParcelableConverter.toLegacyParcelable
import com.zallavo.presentation.fragments.noteedit.NoteEditParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

object NoteEditStateConverter {

    /**
     * Every NoteEditState field needs a slot here and a matching read in fromParcelable. Otherwise
     * it is lost on restore.
     */
    fun toParcelable(state: NoteEditState): NoteEditParcelable {
        return NoteEditParcelable(
            stateV1 = state.oldState.toLegacyParcelable(),
            header = state.header.toParcelable(),
            input = state.input.toStateParcelable(),
            saveButton = state.saveButton.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )
    }

    /**
     * Each part uses its own imported reverse extension. For example, saveButton uses toState and
     * fullScreenError uses toErrorState.
     */
    fun fromParcelable(parcelable: NoteEditParcelable): NoteEditState {
        return NoteEditState(
            oldState = parcelable.stateV1.fromLegacyParcelable(),
            header = parcelable.header.fromParcelable(),
            input = parcelable.input.fromStateParcelable(),
            saveButton = parcelable.saveButton.toState(),
            fullScreenError = parcelable.fullScreenError.toErrorState(),
        )
    }
}
