/*
 * Gson-serialized sign-in payload that sends the phone and password fields as JSON strings.
 */
package signin2

import com.google.gson.annotations.SerializedName

data class SignInRequestDto(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("password")
    val password: String,
)
