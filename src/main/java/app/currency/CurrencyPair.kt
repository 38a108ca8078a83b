/*
 * Gson data class pairing two RestrictionItemDto values, read from JSON keys "from" and "to".
 */
package app.currency

import com.google.gson.annotations.SerializedName
import app.payment.method.RestrictionItemDto

data class CurrencyPair(
    @SerializedName("from") val from: RestrictionItemDto,
    @SerializedName("to") val to: RestrictionItemDto
)
