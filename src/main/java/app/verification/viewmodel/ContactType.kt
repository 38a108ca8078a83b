/*
 * Maps a contact type string case-insensitively: fromType("Phone") gives PHONE, while null or
 * unmatched input gives UNKNOWN.
 */
package app.verification.viewmodel

enum class ContactType(val type: String) {
    EMAIL(type = "email"),
    PHONE(type = "phone"),
    UNKNOWN(type = "unknown");

    companion object {
        fun fromType(type: String?) = values().find { it.type == type?.lowercase() } ?: UNKNOWN
    }
}
