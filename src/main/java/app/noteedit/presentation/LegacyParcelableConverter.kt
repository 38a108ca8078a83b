/*
 * Converts the old note-edit state to its parcelable form and back, copying only operationId.
 * NoteEditStateConverter uses these as extensions.
 */
package app.noteedit.presentation

import app.note.edit.NoteEditStateOld
import com.zallavo.presentation.fragments.noteedit.NoteEditParcelableOld

object LegacyParcelableConverter {

    fun NoteEditStateOld.toLegacyParcelable(): NoteEditParcelableOld {
        return NoteEditParcelableOld(
            operationId = this.operationId
        )
    }

    fun NoteEditParcelableOld.fromLegacyParcelable(): NoteEditStateOld {
        return NoteEditStateOld(
            operationId = this.operationId
        )
    }
}
