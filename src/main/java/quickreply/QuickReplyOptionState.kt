/*
 * Per-option state that pairs an id and display text with a colour value.
 */
package quickreply

data class QuickReplyOptionState(
    val id: String = "",
    val text: String = "",
    val color: Int = 0
)
