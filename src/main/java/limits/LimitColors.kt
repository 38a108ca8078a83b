package limits

import app.payments3.Limit
import com.zallavo.ui.widget.LimitView
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.math.RoundingMode

/** The progress of a limit: the spent share of the maximum, red once the limit is used up. */
object LimitColors {
    fun forLimit(limit: Limit.Basic): LimitView.Progress {
        val max = limit.maxAmount.value
        val percent = if (max.signum() > 0) {
            limit.amount.value.multiply(BigDecimal(100)).divide(max, 0, RoundingMode.DOWN).toInt().coerceIn(0, 100)
        } else 0
        return LimitView.Progress(percent, if (percent >= 100) R.color.ui_red else R.color.ui_primary)
    }
}
