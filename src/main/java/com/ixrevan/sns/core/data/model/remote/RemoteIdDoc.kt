package com.ixrevan.sns.core.data.model.remote

import com.google.gson.annotations.SerializedName

/** The server's answer to an uploaded document file. */
data class RemoteIdDoc(
    @SerializedName("idDocType") val idDocType: String? = null,
    @SerializedName("idDocSubType") val idDocSubType: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("imageId") val imageId: Int? = null,
    @SerializedName("errors") val errors: List<String>? = null,
    @SerializedName("warnings") val warnings: List<String>? = null
)
