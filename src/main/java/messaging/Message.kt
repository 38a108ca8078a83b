/*
 * Immutable snapshot of one received push message, with its ids, string key-value data payload,
 * priorities, timing fields and optional notification part.
 */
package messaging

data class Message(
    val collapseKey: String?,
    val data: Map<String, String>,
    val messageId: String?,
    val type: String?,
    val notification: MessageNotification?,
    val originalPriority: Int,
    val priority: Int,
    val senderId: String?,
    val sentTime: Long,
    val to: String?,
    val from: String?,
    val ttl: Int,
)
