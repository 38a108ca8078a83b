/*
 * Navigation target for editing an operation's note. It builds a NoteEditState that wraps the
 * operation id in the older state type, with an empty header, an empty enabled input labelled with
 * the edit string, and a save button.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.note.edit.NoteEditState
import app.note.edit.NoteEditStateOld
import navigation.Screen
import com.zallavo.presentation.fragments.noteedit.NoteEditFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import strings.StringProvider

class NoteEditScreen(
    private val operationId: String,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * The input always starts empty, because only the operation id is carried over, not any
     * existing note text.
     */
    override fun createFragment(): Fragment = NoteEditFragment.newInstance(
        NoteEditState(
            oldState = NoteEditStateOld(operationId = operationId),
            header = Header.HeaderState(),
            input = InputField.InputFieldState(
                label = stringProvider.getString(R.string.edit_note),
                text = "",
                isEnabled = true
            ),
            saveButton = Button.ButtonState(
                title = stringProvider.getString(R.string.save_note),
            )
        )
    )
}
