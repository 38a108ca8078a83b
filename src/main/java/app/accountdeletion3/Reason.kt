/*
 * A deletion reason's text, tagged as REASON or OTHER by type.
 */
package app.accountdeletion3

data class Reason(val reason: String, val type: ReasonType) {

    enum class ReasonType {
        REASON,
        OTHER
    }
}
