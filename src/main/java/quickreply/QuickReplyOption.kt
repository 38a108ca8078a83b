package quickreply

/**
 * Generic option model for quick reply list
 *
 * @property id Unique identifier for the option
 * @property text Display text for the option
 *
 */
data class QuickReplyOption(
    val id: String,
    val text: String,
)
