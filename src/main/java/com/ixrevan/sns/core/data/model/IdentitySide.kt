package com.ixrevan.sns.core.data.model

/** The side of a two-sided document; value is the name the server uses. */
enum class IdentitySide(val value: String) {
    Front("FRONT_SIDE"),
    Back("BACK_SIDE");

    companion object {
        /** The side with this server name, or null when there is none or it is unknown. */
        fun fromValue(value: String?): IdentitySide? = values().firstOrNull { it.value == value }
    }
}
