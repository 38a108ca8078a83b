package app.payments.data

import al.c_2

/**
 * Only source and the fields inside SourceDto have defaults; every other field must be passed,
 * even as null.
 */
data class SubmitPaymentRequestDto(
    @c_2("precalcId")
    val precalcId: String,
    @c_2("comment")
    val comment: String?,
    @c_2("source")
    val source: SourceDto? = SourceDto(),
    @c_2("adjustDetails")
    val adid: AdjustDetailsDto?,
    @c_2("notUSTaxResident")
    val notUSTaxResident: Boolean,
    @c_2("fingerprint")
    val fingerprint: FingerprintDto?,
    @c_2("attribution")
    val attribution: AttributionDto?,
) {
    /**
     * Each field defaults on its own, so one can be overridden while the rest are kept.
     */
    data class SourceDto(
        @c_2("platform") val platform: String = "MOBILE_ANDROID",
        @c_2("scenario") val scenario: String = "ZALLAVO_SEND",
        @c_2("referer") val referer: String = "DIRECT",
    )

    data class AdjustDetailsDto(
        @c_2("adid") val adid: String?,
        @c_2("gpsAdid") val gpsAdid: String?,
        @c_2("sdkVersion") val sdkVersion: String?,
    )

    data class FingerprintDto(
        @c_2("screenResolution") val screenResolution: String?
    )
}
