package extensions

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/** The code field offers no clipboard menu: a code is typed, not copied out or pasted in. */
fun EditText.dropWebPinClipboard() {
    isLongClickable = false
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }
}
