/*
 * Joins two nullable strings, skipping null or empty parts.
 */
package app.util

fun String?.joinWithNewline(second: String?): String? = joinWithDelimiter("\n", second)

/**
 * For example, "a" and "" give "a", while null and "" give null.
 */
fun String?.joinWithDelimiter(delimiter: String, second: String?) = when {
    isNullOrEmpty() -> if (second.isNullOrEmpty()) null else second
    else -> this + if (second.isNullOrEmpty()) "" else delimiter + second
}
