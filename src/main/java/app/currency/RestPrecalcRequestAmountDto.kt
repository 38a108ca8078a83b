/*
 * Gson request body for a precalculation: a required currency code, plus an optional amount and
 * country.
 */
package app.currency

import com.google.gson.annotations.SerializedName

data class RestPrecalcRequestAmountDto(
    @SerializedName("currency") val currency: String,
    @SerializedName("amount") val amount: String?,
    @SerializedName("country") val country: Int?
)
