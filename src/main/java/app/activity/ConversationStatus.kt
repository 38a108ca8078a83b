/*
 * Conversation status, which Moshi reads from the JSON strings "active" and "idle".
 */
package app.activity

import com.squareup.moshi.Json

enum class ConversationStatus {
    @Json(name = "active")
    ACTIVE,

    @Json(name = "idle")
    IDLE
}
