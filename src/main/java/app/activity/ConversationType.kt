/*
 * Conversation type. Moshi maps "personal" and "sdkGroup", while ConversationMapper maps any
 * string other than "personal" to GROUP.
 */
package app.activity

import com.squareup.moshi.Json

enum class ConversationType {
    @Json(name = "personal")
    PERSONAL,
    @Json(name = "sdkGroup")
    GROUP
}
