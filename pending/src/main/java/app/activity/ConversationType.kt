package app.activity

import or0.g_2

/**
 * ConversationMapper checks only for "personal"; every other value becomes GROUP.
 */
enum class ConversationType {
    @g_2(name = "personal")
    PERSONAL,
    @g_2(name = "sdkGroup")
    GROUP
}
