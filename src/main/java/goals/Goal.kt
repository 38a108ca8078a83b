package goals

import app.datastate.Keyed
import app.payments3.Currency2
import app.payments3.StringAmount
import java.math.BigDecimal
import java.util.Date

/** A savings goal: its balance in [currency] and, optionally, the amount and date aimed at. */
data class Goal(
    val id: String,
    val name: String,
    val currency: Currency2,
    val currentAmount: StringAmount,
    val status: GoalStatus,
    val comment: String?,
    val desiredAmount: StringAmount?,
    val desiredDate: Date?,
) : Keyed<String> {
    override fun getKey(): String = id

    /** Percent of [desiredAmount] saved (0..100); null without a positive desired amount. */
    val progress: Int?
        get() {
            val desired = desiredAmount?.value?.toBigDecimalOrNull() ?: return null
            if (desired.signum() <= 0) return null
            val current = currentAmount.value.toBigDecimalOrNull() ?: BigDecimal.ZERO
            return current.multiply(BigDecimal(100)).divide(desired, 0, java.math.RoundingMode.DOWN).toInt().coerceIn(0, 100)
        }
}
