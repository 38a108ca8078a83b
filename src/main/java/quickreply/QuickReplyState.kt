package quickreply

/**
 * State of the quick reply list.
 *
 * @property quickReplyOptions list of quick reply options
 */
data class QuickReplyState(
    val quickReplyOptions: List<QuickReplyOption> = emptyList(),
    val color: Int = 0
)
