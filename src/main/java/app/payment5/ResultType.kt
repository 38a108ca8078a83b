/*
 * Outcome categories for a result presentation, which defaults to UNKNOWN.
 */
package app.payment5

enum class ResultType {
    SUCCESS, FAILURE, ACCEPTED, UNKNOWN
}
