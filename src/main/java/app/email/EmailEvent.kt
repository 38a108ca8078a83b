package app.email

import com.squareup.moshi.Json as NamedValue

/**
 * Each constant has an explicit NamedValue name whose spelling differs from the constant's own.
 */
enum class EmailEvent {
    @NamedValue(name = "sent")
    SENT,

    @NamedValue(name = "opened")
    OPENED,

    @NamedValue(name = "replied_to")
    REPLIED_TO
}
