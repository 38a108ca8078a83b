/*
 * Gson model of a mobile service provider: code, display name and optional square logo.
 */
package app.provider

import com.google.gson.annotations.SerializedName

data class MobileServiceProviderDto(
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("squareLogo") val squareLogo: String?
)
