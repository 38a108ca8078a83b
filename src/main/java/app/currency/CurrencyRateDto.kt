/*
 * Gson model of one currency conversion rate. The currency codes and the rate stay as strings, and
 * the optional limits and end date are null when absent from the JSON. CurrencyRateMapper turns it
 * into the domain CurrencyRate.
 */
package app.currency

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CurrencyRateDto(
    @SerializedName("from") val from: String,
    @SerializedName("to") val to: String,
    @SerializedName("rate") val rate: String,
    @SerializedName("type") val type: RateType,
    @SerializedName("maxAmount") val maxAmount: RestPrecalcResponseAmountDto?,
    @SerializedName("minAmount") val minAmount: RestPrecalcResponseAmountDto?,
    @SerializedName("maxTransfersCount") val maxTransfersCount: String?,
    @SerializedName("untilDate") val untilDate: Date?
) {
    /**
     * Gson maps the JSON strings COMMON, PROMO and TIMED_PROMO onto these constants by their
     * SerializedName values.
     */
    enum class RateType {
        @SerializedName("COMMON")      COMMON,
        @SerializedName("PROMO")       PROMO,
        @SerializedName("TIMED_PROMO") TIMED_PROMO
    }
}
