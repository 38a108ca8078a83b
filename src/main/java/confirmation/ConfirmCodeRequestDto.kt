/*
 * Gson request body that carries one confirmation code.
 */
package confirmation

import com.google.gson.annotations.SerializedName

data class ConfirmCodeRequestDto(
    @SerializedName("code") private val code: String
)
