package com.ixrevan.sns.core.data.model.remote.response

import com.google.gson.annotations.SerializedName

/** The body the identity server sends with an error status. */
data class ApiErrorResponse(
    @SerializedName("description") val description: String? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("correlationId") val correlationId: String? = null,
    @SerializedName("errorCode") val errorCode: Int? = null,
    @SerializedName("errorName") val errorName: String? = null
)
