package payments2

import androidx.annotation.StringRes
import com.zallavo.wallet.R

/**
 * Lookups by payment method type: whether a type pays out to PayMaya, and the payout-speed text
 * ([PayoutSpeed]) shown as a method's enrollment value.
 */
object PayMayaRepository {

    /** The PayMaya payout types are the ones whose name ends in 2PAYMAYA. */
    fun isPayMaya(type: PaymentType): Boolean = type.name.endsWith("2PAYMAYA")

    /**
     * The enrollment text of the [PayoutSpeed] that lists this method type (by name, ignoring
     * case), or null when no speed lists it. The account type does not change the speed.
     */
    @StringRes
    fun findLimitTitleRes(operationType: String, accountType: String?): Int? =
        when (listOf(PayoutSpeed.Instantly, PayoutSpeed.FewMinutes, PayoutSpeed.FewDays)
            .firstOrNull { speed -> speed.methods.any { it.equals(operationType, ignoreCase = true) } }) {
            PayoutSpeed.Instantly -> R.string.enrollment_text_instantly
            PayoutSpeed.FewMinutes -> R.string.enrollment_text_few_minutes
            PayoutSpeed.FewDays -> R.string.enrollment_text_few_days
            null -> null
        }
}
