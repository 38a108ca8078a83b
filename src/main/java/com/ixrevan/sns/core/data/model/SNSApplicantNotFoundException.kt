package com.ixrevan.sns.core.data.model

/** The server knows no applicant for the access token. */
class SNSApplicantNotFoundException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
