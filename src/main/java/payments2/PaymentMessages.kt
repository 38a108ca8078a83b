package payments2

import com.zallavo.wallet.R
import java.math.BigDecimal

/**
 * The "arrives in" text of a transfer method type (e.g. "C2SEPA"), as a string resource id, from
 * the PayoutSpeed group that lists the method.
 */
object PaymentMessages {

    /** The fixed message of the method's payout speed, or null for a method that no group lists. */
    fun resourceIdOrNull(methodType: String, toCurrency: String): Int? = when {
        PayoutSpeed.Instantly.methods.contains(methodType) -> R.string.enrollment_text_instantly
        PayoutSpeed.FewMinutes.methods.contains(methodType) -> R.string.enrollment_text_few_minutes
        PayoutSpeed.FewDays.methods.contains(methodType) -> R.string.enrollment_text_few_days
        else -> null
    }

    /** Like [resourceIdOrNull]; a method that no group lists arrives in a few hours. */
    fun resourceId(methodType: String, toCurrency: String, amount: BigDecimal): Int =
        resourceIdOrNull(methodType, toCurrency) ?: R.string.enrollment_text_few_hours
}
