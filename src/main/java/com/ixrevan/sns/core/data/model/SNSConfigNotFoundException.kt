package com.ixrevan.sns.core.data.model

/** The server has no configuration for the requested flow. */
class SNSConfigNotFoundException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
