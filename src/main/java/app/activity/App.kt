/*
 * Holds an app's id, status, name and multi-conversation flag. Only id and the flag can be read
 * outside the class.
 */
package app.activity

data class App(
    val id: String,
    private val status: String,
    private val name: String,
    val isMultiConvoEnabled: Boolean
)
