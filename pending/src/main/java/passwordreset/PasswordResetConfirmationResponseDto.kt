package passwordreset

import al.c_2

internal data class PasswordResetConfirmationResponseDto(
    @field:c_2("id") var id: String,
    @field:c_2("destination") var destination: String,
    @field:c_2("channel") var channel: Channel,
    @field:c_2("status") var status: String,
) {
    /**
     * Exact, case-sensitive match; any other status, including an empty one, makes this false.
     */
    val isUnconfirmed: Boolean
        get() = status == "UNCONFIRMED"

    enum class Channel {
        @c_2("EMAIL")
        EMAIL,

        @c_2("SMS")
        SMS,
    }

    companion object
}
