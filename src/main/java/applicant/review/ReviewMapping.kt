package applicant.review

import verification.ApplicantLevel
import verification.RefreshStatus
import verification.ReviewAnswer
import verification.ReviewRejectType
import verification.ReviewResult
import verification.ReviewStatus
import verification.VerificationRefresh
import verification.VerificationStatus

/**
 * Преобразует текстовый уровень заявки из DTO в enum [ApplicantLevel].
 */
private fun String.toPlanType() = when (uppercase()) {
    "BASIC" -> ApplicantLevel.BASIC
    "SIMPLIFIED_PLUS" -> ApplicantLevel.SIMPLIFIED_PLUS
    "PLUS" -> ApplicantLevel.PLUS
    else -> ApplicantLevel.UNKNOWN
}

/**
 * Преобразует DTO итогового решения по проверке документов в [ReviewResult].
 */
private fun ReviewResultDto.toReviewResultDto() = ReviewResult(
    moderationComment = moderationComment,
    reviewAnswer = reviewAnswer.toResultColor(),
    reviewRejectType = reviewRejectType?.toRetryMode(),
    rejectLabels = rejectLabels
)

/**
 * Преобразует DTO параметров повторной проверки в [VerificationRefresh].
 */
private fun VerificationRefreshDto.toRefreshDto() =
    VerificationRefresh(status.toReviewStatusKind(), dueDate)

/**
 * Собирает [VerificationStatus] из DTO заявки.
 */
internal fun ApplicantReview.toApplicantDto() = VerificationStatus(
    reviewResult = this.reviewResult?.toReviewResultDto(),
    reviewStatus = this.reviewStatus.toApplicantStatus(),
    applicantLevel = this.applicantLevel?.toPlanType(),
    verificationRefresh = this.verificationRefresh?.toRefreshDto() ?: VerificationRefresh()
)

/**
 * Преобразует текстовый статус повторной проверки в [RefreshStatus].
 */
private fun String.toReviewStatusKind() = when (uppercase()) {
    "REQUIRED" -> RefreshStatus.REQUIRED
    "NOT_REQUIRED" -> RefreshStatus.NOT_REQUIRED
    "EXPIRED" -> RefreshStatus.EXPIRED
    else -> RefreshStatus.UNKNOWN
}

/**
 * Преобразует текстовый цвет итогового решения в [ReviewAnswer].
 */
private fun String.toResultColor() = when (uppercase()) {
    "GREEN" -> ReviewAnswer.GREEN
    "RED" -> ReviewAnswer.RED
    else -> ReviewAnswer.UNKNOWN
}

/**
 * Преобразует текстовый режим повторной проверки в [ReviewRejectType].
 */
private fun String.toRetryMode() = when (uppercase()) {
    "RETRY" -> ReviewRejectType.RETRY
    "FINAL" -> ReviewRejectType.FINAL
    else -> ReviewRejectType.UNKNOWN
}

/**
 * Преобразует текстовый статус заявки в [ReviewStatus].
 */
private fun String.toApplicantStatus(): ReviewStatus = when (lowercase()) {
    "init" -> ReviewStatus.INIT
    "pending" -> ReviewStatus.PENDING
    "prechecked" -> ReviewStatus.PRE_CHECKED
    "queued" -> ReviewStatus.QUEUED
    "completed" -> ReviewStatus.COMPLETED
    "onhold" -> ReviewStatus.ON_HOLD
    else -> ReviewStatus.UNKNOWN
}
