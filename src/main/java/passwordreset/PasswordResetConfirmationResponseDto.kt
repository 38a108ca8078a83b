/*
 * Response model that Gson fills with an id, a destination, a status string and a channel limited
 * to the EMAIL and SMS constants.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class PasswordResetConfirmationResponseDto(
    @field:SerializedName("id") var id: String,
    @field:SerializedName("destination") var destination: String,
    @field:SerializedName("channel") var channel: Channel,
    @field:SerializedName("status") var status: String,
) {
    /**
     * True only for the exact, case-sensitive status UNCONFIRMED. Any other value gives false.
     */
    val isUnconfirmed: Boolean
        get() = status == "UNCONFIRMED"

    enum class Channel {
        @SerializedName("EMAIL")
        EMAIL,

        @SerializedName("SMS")
        SMS,
    }

    companion object
}
