package app.currency

import al.c_2
import java.util.Date

/**
 * rate stays text; the limits, transfer count and end date are all optional.
 */
data class CurrencyRateDto(
    @c_2("from") val from: String,
    @c_2("to") val to: String,
    @c_2("rate") val rate: String,
    @c_2("type") val type: RateType,
    @c_2("maxAmount") val maxAmount: PrecalcResponseAmountDto?,
    @c_2("minAmount") val minAmount: PrecalcResponseAmountDto?,
    @c_2("maxTransfersCount") val maxTransfersCount: String?,
    @c_2("untilDate") val untilDate: Date?
) {
    enum class RateType {
        @c_2("COMMON")      COMMON,
        @c_2("PROMO")       PROMO,
        @c_2("TIMED_PROMO") TIMED_PROMO
    }
}
