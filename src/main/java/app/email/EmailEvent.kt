package app.email

import com.squareup.moshi.Json

/**
 * Each constant has an explicit Json name whose spelling differs from the constant's own.
 */
enum class EmailEvent {
    @Json(name = "sent")
    SENT,

    @Json(name = "opened")
    OPENED,

    @Json(name = "replied_to")
    REPLIED_TO
}
