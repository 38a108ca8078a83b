/*
 * JSON refresh details: a required status string and an optional due date.
 */
package applicant.review

import json.JsonName

class VerificationRefreshDto {

    @JsonName("status")
    lateinit var status: String
        private set

    @JsonName("dueDate")
    var dueDate: String? = null
        private set
}
