package com.ixrevan.sns.core.data.model

/**
 * A failed call to the identity server: Api when the server answered with an error, Network when
 * it could not be reached, Unknown for anything else.
 */
sealed class SNSException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    class Api(
        val description: String?,
        val code: Int?,
        val correlationId: String?,
        val errorCode: Int?,
        val errorName: String?
    ) : SNSException(description)

    class Network(cause: Throwable? = null) : SNSException(cause?.message, cause)

    class Unknown(cause: Throwable? = null) : SNSException(cause?.message, cause)
}
