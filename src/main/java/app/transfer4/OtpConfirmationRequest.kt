/*
 * OTP confirmation body, serialized as the JSON fields confirmationType and code.
 */
package app.transfer4

import json.JsonName
import app.payments3.OtpChannel

data class OtpConfirmationRequestDto(
    @field:JsonName("confirmationType")
    val confirmationType: OtpChannel,

    @field:JsonName("code")
    val code: String
)
