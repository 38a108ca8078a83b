/*
 * Gson model whose mail property is written as email; confirmationType defaults to CODE.
 */
package app.mail.dto

import com.google.gson.annotations.SerializedName

data class ChangeMailRequestDto(
    @SerializedName("email") val mail: String,
    @SerializedName("confirmationType") val confirmationType: String = "CODE"
) {
    companion object {
    }
}
