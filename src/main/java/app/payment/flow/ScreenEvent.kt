/*
 * Models the inputs this flow reacts to as one sealed TransferEvent: a loaded profile, status
 * updates, consent acceptance, verification outcomes and user clicks. Verification outcomes are
 * grouped in a nested sealed type so they can be matched together. Every case except TimeOut is a
 * data class or data object and gets generated equality.
 */
package app.payment.flow

import app.payment5.Payment
import app.payment5.PaymentStatus
import transfer2.TransferLimit

sealed class ScreenEvent : TransferEvent {
    data class OnProfileLoaded(val profile: ProfileResult) : ScreenEvent()

    /**
     * aftTransactionId defaults to null, so a status alone can be sent.
     */
    data class StatusReceived(
        val status: PaymentStatus,
        val aftTransactionId: String? = null
    ) : ScreenEvent()

    data class StatusReceivedWithPayment(
        val status: PaymentStatus,
        val payment: Payment,
        val limit: TransferLimit,
        val countryTo: String,
        val countryFrom: String,
        val aftTransactionId: String?
    ) : ScreenEvent()

    data class ConsentAccepted(val desc: String) : ScreenEvent()

    sealed class VerificationResult : ScreenEvent() {
        data object View : VerificationResult()

        /**
         * The hand-written equals, hashCode and toString read id and method, so both lateinit
         * fields must be set before any of them is called, or they throw
         * UninitializedPropertyAccessException.
         */
        class TimeOut protected constructor() : VerificationResult() {
            lateinit var id: String
                private set
            lateinit var method: String
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is TimeOut) return false
                if (id != other.id) return false
                if (method != other.method) return false
                return true
            }

            /**
             * Combines id, then method, with the multiplier 31 and uses the same fields as equals,
             * so equal instances give equal hashes.
             */
            override fun hashCode(): Int = id.hashCode() * 31 + method.hashCode()

            override fun toString(): String = "TimeOut(id=$id, method=$method)"
        }

        data class Error(val id: String, val method: String) : VerificationResult()
        data class NeedAcs(val method: String) : VerificationResult()
        data class NeedRedirect(val method: String) : VerificationResult()
        data class OnStatus(val status: PaymentStatus) : VerificationResult()
        /**
         * extra is nullable, so a success may arrive without transfer details.
         */
        data class Success(
            val id: String,
            val method: String,
            val extra: TransferResult.TransferExtra?
        ) : VerificationResult()

        data object ConsentShowed : VerificationResult()
    }

    data object OnRateUs : ScreenEvent()

    data object OnGoToSupportClick : ScreenEvent()

    data object OnIncreaseLimitsCLick : ScreenEvent()

    data object OnCopyNumberClick : ScreenEvent()

    data object OnReceiptClick : ScreenEvent()

    data object OnDoneClick : ScreenEvent()

    data object BackPressed : ScreenEvent()
}
