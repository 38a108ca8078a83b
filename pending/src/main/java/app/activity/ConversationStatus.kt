package app.activity

import or0.g_2

/**
 * ConversationMapper compares the raw string "active"; every other value becomes IDLE.
 */
enum class ConversationStatus {
    @g_2(name = "active")
    ACTIVE,

    @g_2(name = "idle")
    IDLE
}
