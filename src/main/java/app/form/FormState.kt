/*
 * Holds the colors and the pending and failed flags carried by FormRendering; each field defaults
 * to zero or false.
 */
package app.form

public data class FormState(
    val colorAccent: Int = 0,
    val onDangerColor: Int = 0,
    val focusedFieldBorderColor: Int = 0,
    val fieldBorderColor: Int = 0,
    val onActionColor: Int = 0,
    val textColor: Int = 0,
    val backgroundColor: Int = 0,
    val pending: Boolean = false,
    val hasFailed: Boolean = false
)
