package app.network2

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the restapi service responses.
 * All endpoints return: { "status": {...}, "body": {...} }.
 */
data class RestApiResponse<T>(
    @SerializedName("status") val status: Status,
    @SerializedName("body") val body: T,
) {

    /**
     * code is a service string, not the HTTP status. RestErrorMapper passes it on as the
     * CodedException code.
     */
    data class Status(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
    )
}
