/*
 * Wallet sign-up request body for Gson; every field is private, so values are set only through the
 * constructor. Source, refWalletId, captcha and attribution are nullable, and Gson by default
 * leaves null fields out of the JSON.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName
import app.payments.data.AttributionDto

data class CreateWalletRequestDto(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("email")
    private val email: String,
    @SerializedName("password")
    private val password: String,
    @SerializedName("source")
    private val source: SourceDto?,
    @SerializedName("refWalletId")
    private val refWalletId: String?,
    @SerializedName("captcha")
    private val captcha: String?,
    @SerializedName("fingerprint")
    private val fingerprint: String,
    @SerializedName("attribution")
    private val attribution: AttributionDto?
) {

    /**
     * Calling SourceDto() with no arguments sends platform MOBILE_ANDROID, scenario TRANSFERS and
     * referer DIRECT.
     */
    data class SourceDto(
        @SerializedName("platform")
        private val platform: String = "MOBILE_ANDROID",
        @SerializedName("scenario")
        private val scenario: String = "TRANSFERS",
        @SerializedName("referer")
        private val referer: String = "DIRECT"
    )

    companion object {}
}
