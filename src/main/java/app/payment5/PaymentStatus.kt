/*
 * Models the payment states the backend can report as a sealed hierarchy that callers branch over
 * with when. Each case passes its own isFinal into the base constructor, so the server decides
 * finality, except Wait and Timeout, which fix it to false and true. The cases that carry data
 * hold what the next step needs: page addresses with their form fields, a confirmation id and
 * channel, a questionnaire, or the next payment's id. The Jcc redirect comes in three forms:
 * without data, encrypted, and decrypted.
 */
package app.payment5

import app.payments3.OtpChannel
import app.payments3.PaymentState

/**
 * Where a payment stands, as the backend reports it; isFinal says whether it can still change.
 * Each case carries the data the next step needs (a redirect, a confirmation, a questionnaire).
 */
sealed class PaymentStatus(open val isFinal: Boolean) {
    data class Paid(override val isFinal: Boolean) : PaymentStatus(isFinal)
    data class Accepted(override val isFinal: Boolean) : PaymentStatus(isFinal)
    /**
     * reasonCode is nullable, so an error may arrive without a code.
     */
    data class Error(override val isFinal: Boolean, val reasonCode: String?) : PaymentStatus(isFinal)
    /**
     * originalStatus keeps the raw PaymentState behind this in-progress case.
     */
    data class InProgress(override val isFinal: Boolean, val originalStatus: PaymentState) : PaymentStatus(isFinal)

    /**
     * Holds the base URL, the terminal URL and the paReq and md values for the page that the payer
     * is sent to.
     */
    data class Acs(
        val baseUrl: String,
        val terminalUrl: String,
        val paReq: String,
        val md: String,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    data class External(val externalUrl: String, override val isFinal: Boolean) : PaymentStatus(isFinal)
    data class ConsentRequired(val description: String, override val isFinal: Boolean) : PaymentStatus(isFinal)

    data class ConfirmationRequired(
        val confirmationId: String,
        val confirmationType: OtpChannel,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    data class QuestionnaireRequired(
        val questionnaireData: QuestionnaireData,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    /**
     * isPaidOrNextPayment counts this case as paid, even when nextPaymentId is null.
     */
    data class NextPaymentRequired(val nextPaymentId: String?, override val isFinal: Boolean) : PaymentStatus(isFinal)

    /**
     * Unlike Threeds2CheckRequired, this case is not among those for which needsNextPaymentStep
     * returns true.
     */
    data class Threeds2PreCheckRequired(
        val url: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    data class Threeds2CheckRequired(
        val url: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    data class RedirectRequiredCard(
        val url: String,
        val method: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    data class RedirectRequiredBlik(val url: String, val method: String, override val isFinal: Boolean) : PaymentStatus(isFinal)
    data class RedirectRequiredSepa(val url: String, val method: String, override val isFinal: Boolean) : PaymentStatus(isFinal)
    data class RedirectRequiredSofort(val url: String, val method: String, override val isFinal: Boolean) : PaymentStatus(isFinal)
    /**
     * Carries no data beyond isFinal.
     */
    data class RedirectRequiredJcc(override val isFinal: Boolean) : PaymentStatus(isFinal)

    /**
     * Holds an AES key with data still encrypted. needsNextPaymentStep does not match this case,
     * only the decrypted form below.
     */
    data class RedirectRequiredJccEncrypted(
        val aesKey: String,
        val encryptedData: String,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    /**
     * The decrypted form: a URL, a method and a body kept as one string rather than a map.
     */
    data class RedirectRequiredJccDecrypted(
        val url: String,
        val method: String,
        val body: String,
        override val isFinal: Boolean
    ) : PaymentStatus(isFinal)

    /** Still waiting; polling started at initialTime. */
    data class Wait(val initialTime: Long) : PaymentStatus(false)

    /** No answer in time: final. */
    object Timeout : PaymentStatus(true)
}
