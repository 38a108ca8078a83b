/*
 * Describes a rate between two Currency2 values with an optional amount range, transfer-count
 * limit and end date; rate and count are strings.
 */
package app.payment5

import app.payments3.Currency2
import app.payments3.StringAmount
import java.util.Date

data class CurrencyRate(
    val rate: String,
    val from: Currency2,
    val to: Currency2,
    val type: RateType,
    val maxAmount: StringAmount? = null,
    val minAmount: StringAmount? = null,
    val maxTransfersCount: String? = null,
    val finishEvriFenDate: Date? = null
) {
    /**
     * TIMED_PROMO relies on finishEvriFenDate.
     */
    enum class RateType {
        COMMON, PROMO, TIMED_PROMO
    }
}
