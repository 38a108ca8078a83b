package wallet.dto

import al.c_2
import app.payments.data.AttributionDto

/**
 * Source, refWalletId, captcha and attribution may be null, while fingerprint is always required.
 */
data class CreateWalletRequestDto(
    @c_2("phone")
    private val phone: String,
    @c_2("email")
    private val email: String,
    @c_2("password")
    private val password: String,
    @c_2("source")
    private val source: SourceDto?,
    @c_2("refWalletId")
    private val refWalletId: String?,
    @c_2("captcha")
    private val captcha: String?,
    @c_2("fingerprint")
    private val fingerprint: String,
    @c_2("attribution")
    private val attribution: AttributionDto?
) {

    /**
     * Every field has a default, so SourceDto() yields MOBILE_ANDROID, TRANSFERS and DIRECT.
     */
    data class SourceDto(
        @c_2("platform")
        private val platform: String = "MOBILE_ANDROID",
        @c_2("scenario")
        private val scenario: String = "TRANSFERS",
        @c_2("referer")
        private val referer: String = "DIRECT"
    )

    companion object {}
}
