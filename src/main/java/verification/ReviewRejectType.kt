/*
 * Lists the reject kinds FINAL and RETRY, plus UNKNOWN; ReviewResult holds it as nullable.
 */
package verification

enum class ReviewRejectType {
    FINAL,
    RETRY,
    UNKNOWN
}
