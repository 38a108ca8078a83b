/*
 * Forms the Gson body for submitting a precalculated payment, with a comment, source metadata, a
 * tax-residency flag and optional tracking details.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class SubmitPaymentRequestDto(
    @SerializedName("precalcId")
    val precalcId: String,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("source")
    val source: SourceDto? = SourceDto(),
    @SerializedName("adjustDetails")
    val adid: AdjustDetailsDto?,
    @SerializedName("notUSTaxResident")
    val notUSTaxResident: Boolean,
    @SerializedName("fingerprint")
    val fingerprint: FingerprintDto?,
    @SerializedName("attribution")
    val attribution: AttributionDto?,
) {
    /**
     * These defaults apply only when the object is built in Kotlin through the constructor.
     */
    data class SourceDto(
        @SerializedName("platform") val platform: String = "MOBILE_ANDROID",
        @SerializedName("scenario") val scenario: String = "ZALLAVO_SEND",
        @SerializedName("referer") val referer: String = "DIRECT",
    )

    data class AdjustDetailsDto(
        @SerializedName("adid") val adid: String?,
        @SerializedName("gpsAdid") val gpsAdid: String?,
        @SerializedName("sdkVersion") val sdkVersion: String?,
    )

    data class FingerprintDto(
        @SerializedName("screenResolution") val screenResolution: String?
    )
}
