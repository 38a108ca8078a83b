/*
 * Gson model of attribution data, where session and device ids are required and campaign, source,
 * medium and content are nullable.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class AttributionDto(
    @SerializedName("sessionId")
    val sessionId: Long,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("campaign")
    val campaign: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("medium")
    val medium: String?,
    @SerializedName("content")
    val content: String?,
)
