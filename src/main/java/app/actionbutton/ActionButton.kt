/*
 * Holds a button's label, target URI and flags as an immutable value.
 */
package app.actionbutton

data class ActionButton(
    val text: String,
    val uri: String? = null,
    private val fallback: String? = null,
    val isSupported: Boolean = true,
    val urlSource: String? = null,
    private val actionId: String? = null,
)
