/*
 * Display data for a text cell: the message text defaults to empty, while the actions and the
 * colour and drawable fields stay null when unset.
 */
package ui.textcell

import app.actionbutton.ActionButton

data class TextCellState(
    val messageText: String = "",
    val actions: List<ActionButton>? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
    val backgroundDrawable: Int? = null,
    val actionColor: Int? = null,
    val actionTextColor: Int? = null,
    val disabledColor: Int? = null,
    val disabledTextColor: Int? = null
)
