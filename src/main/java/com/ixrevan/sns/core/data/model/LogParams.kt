package com.ixrevan.sns.core.data.model

/** One error report of the SDK: where it happened, for which applicant, and what went wrong. */
data class LogParams(
    val fligth: String?,
    val location: String?,
    val applicantId: String?,
    val errors: String?,
    val throwable: String?
) {
    /** The report as the log service's body: each field that is set, under its own name. */
    fun toMap(): Map<String, String> = listOfNotNull(
        fligth?.let { "fligth" to it },
        location?.let { "location" to it },
        applicantId?.let { "applicantId" to it },
        errors?.let { "errors" to it },
        throwable?.let { "throwable" to it }
    ).toMap()
}
