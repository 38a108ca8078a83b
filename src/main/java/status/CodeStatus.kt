package status

/** The state of a sent confirmation code, as the code request's answer gives it. */
enum class CodeStatus(val value: String) {
    CREATED("created"),
    RETRY("retry"),
    VERIFIED("verified"),
    REJECTED("rejected"),
    UNKNOWN("unknown");

    companion object {
        /** Case-insensitive; null or unmatched gives UNKNOWN. */
        fun fromValue(value: String?) = values().find { it.value == value?.lowercase() } ?: UNKNOWN
    }
}
