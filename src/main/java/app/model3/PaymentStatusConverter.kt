/*
 * Lets Room store PaymentState as its enum name and read it back. Reading uses an explicit table
 * of names instead of valueOf, so a stored string that matches no branch yields UNKNOWN and is
 * reported to Crashlytics rather than throwing.
 */
package app.model3

import androidx.room.TypeConverter
import app.crashlytics2.crashlytics
import app.payments3.PaymentState
import com.google.firebase.ktx.Firebase
import com.zallavo.data.entity.UnknownPaymentStatus

class PaymentStatusConverter {
    @TypeConverter
    fun toName(value: PaymentState): String = value.name

    @TypeConverter
    fun fromName(value: String): PaymentState {
        return when (value) {
            "QUESTIONNAIRE_REQUIRED" -> PaymentState.QUESTIONNAIRE_REQUIRED
            "REDIRECT_REQUIRED" -> PaymentState.REDIRECT_REQUIRED
            "CONSENT_REQUIRED" -> PaymentState.CONSENT_REQUIRED
            "ACCEPTED" -> PaymentState.ACCEPTED
            "THREEDS2_CHECK_REQUIRED" -> PaymentState.THREEDS2_CHECK_REQUIRED
            "CONFIRMATION_REQUIRED" -> PaymentState.CONFIRMATION_REQUIRED
            "THREEDS2_PRECHECK_REQUIRED" -> PaymentState.THREEDS2_PRECHECK_REQUIRED
            "PAID" -> PaymentState.PAID
            "ERROR_GENERAL" -> PaymentState.ERROR_GENERAL
            "PAYMENT_IN_PROGRESS" -> PaymentState.PAYMENT_IN_PROGRESS
            "ACS_CHECK_REQUIRED" -> PaymentState.ACS_CHECK_REQUIRED
            "PAID_WAIT_NEXT_PAYMENT" -> PaymentState.PAID_WAIT_NEXT_PAYMENT
            "EXTERNAL_PAYMENT" -> PaymentState.EXTERNAL_PAYMENT
            "UNKNOWN" -> PaymentState.UNKNOWN
            else -> {
                // Unknown statuses are reported and mapped to UNKNOWN
                Firebase.crashlytics.recordException(UnknownPaymentStatus(value))
                // A stored "UNKNOWN" has its own branch above, so it does not land here and is
                // not reported on read.
                PaymentState.UNKNOWN
            }
        }
    }
}
