/*
 * Integration settings. Only canUserCreateMoreConversations can be read outside the class.
 */
package app.activity

data class Integration(
    private val id: String,
    val canUserCreateMoreConversations: Boolean,
    private val canUserSeeConversationList: Boolean,
)
