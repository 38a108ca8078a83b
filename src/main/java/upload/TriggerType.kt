/*
 * Maps each trigger type to the JSON string Moshi reads and writes for it.
 */
package upload

import com.squareup.moshi.Json

/**
 * A Zendesk trigger type.
 *
 */
internal enum class TriggerType {
    @Json(name = "conversation:start")
    CONVERSATION_START,

    @Json(name = "solsaVel")
    PROACTIVE
}
