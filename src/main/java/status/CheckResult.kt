package status

/** The result of a contact (phone or email) check, as the code request's answer gives it. */
enum class CheckResult(val value: String) {
    VERIFIED("verified"),
    REJECTED("rejected"),
    UNKNOWN("unknown");

    companion object {
        /** Case-insensitive; null or unmatched gives UNKNOWN. */
        fun fromValue(value: String?) = values().find { it.value == value?.lowercase() } ?: UNKNOWN
    }
}
