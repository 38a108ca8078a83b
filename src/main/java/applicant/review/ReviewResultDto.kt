/*
 * JSON form of a review decision: the answer is a required lateinit string, while comment, reject
 * type and reject labels may be null.
 */
package applicant.review

import json.JsonName

class ReviewResultDto {

    @JsonName("moderationComment")
    var moderationComment: String? = null
        private set

    @JsonName("reviewAnswer")
    lateinit var reviewAnswer: String
        private set

    @JsonName("reviewRejectType")
    var reviewRejectType: String? = null
        private set

    @JsonName("rejectLabels")
    var rejectLabels: List<String>? = null
        private set
}
