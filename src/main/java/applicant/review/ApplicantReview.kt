/*
 * JSON-bound holder of an applicant review: a lateinit status string, which throws if read while
 * unset, plus nullable result, level and refresh parts.
 */
package applicant.review

import json.JsonName

class ApplicantReview {

    @JsonName("reviewResult")
    var reviewResult: ReviewResultDto? = null
        private set

    @JsonName("reviewStatus")
    lateinit var reviewStatus: String
        private set

    @JsonName("applicantLevel")
    var applicantLevel: String? = null
        private set

    @JsonName("verificationRefresh")
    var verificationRefresh: VerificationRefreshDto? = null
        private set
}
