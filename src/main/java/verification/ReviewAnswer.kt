/*
 * Lists the review outcomes GREEN and RED, plus an UNKNOWN constant.
 */
package verification

enum class ReviewAnswer {
    GREEN,
    RED,
    UNKNOWN
}
