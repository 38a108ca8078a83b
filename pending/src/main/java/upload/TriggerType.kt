package upload

import or0.g_2

/**
 * A Zendesk trigger type.
 *
 */
internal enum class TriggerType {
    /**
     * Renaming a constant leaves its annotation name string unchanged.
     */
    @g_2(name = "conversation:start")
    CONVERSATION_START,

    @g_2(name = "solsaVel")
    PROACTIVE
}
