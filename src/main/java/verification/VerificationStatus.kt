/*
 * Bundles review result, review status, applicant level and refresh info; with all defaults,
 * result and level are null and both statuses are UNKNOWN.
 */
package verification

data class VerificationStatus(
        val reviewResult: ReviewResult? = null,
        val reviewStatus: ReviewStatus = ReviewStatus.UNKNOWN,
        val applicantLevel: ApplicantLevel? = null,
        val verificationRefresh: VerificationRefresh = VerificationRefresh()
)
