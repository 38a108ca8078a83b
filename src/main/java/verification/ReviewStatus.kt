/*
 * Lists review stages from INIT to ON_HOLD, plus UNKNOWN, which VerificationStatus takes as its
 * default.
 */
package verification

enum class ReviewStatus {
    INIT,
    PENDING,
    PRE_CHECKED,
    QUEUED,
    COMPLETED,
    ON_HOLD,
    UNKNOWN
}
