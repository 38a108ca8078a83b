/*
 * Holds one review's outcome: a required ReviewAnswer with a nullable comment, reject type and
 * label list.
 */
package verification

data class ReviewResult(
        val moderationComment: String?,
        val reviewAnswer: ReviewAnswer,
        val reviewRejectType: ReviewRejectType?,
        val rejectLabels: List<String>?
)
