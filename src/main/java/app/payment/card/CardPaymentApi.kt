/*
 * Declares a reactive card-payment contract: a request is priced by calculateCardPayment, and the
 * returned CardPaymentCalculation is the input to createCardPayment. That call's response holds
 * the paymentId that ConfirmCardPaymentRequest, cancelPayment and removePayment take. Amounts
 * travel as strings next to a Currency2, so callers parse them. Nested data classes carry each
 * step's input and output. ExternalTerminalData reads its redirect urls from the query of a
 * terminal url.
 */
package app.payment.card

import android.net.Uri
import suggestions.SuggestedValues
import app.payments3.CardPaymentMethod
import app.payments3.Currency2
import app.payments3.OperationStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface CardPaymentApi {
    fun getExchangeRate(currency: Currency2): Single<SuggestedValues>

    fun calculateCardPayment(
        calculateCardPaymentRequest: CalculateCardPaymentRequest
    ): Single<CardPaymentCalculation>

    fun createCardPayment(
        cardPaymentCalculation: CardPaymentCalculation
    ): Single<CreateCardPaymentResponse>

    fun confirmCardPayment(
        confirmCardPaymentRequest: ConfirmCardPaymentRequest
    ): Single<ConfirmCardPaymentResponse>

    fun cancelPayment(
        paymentId: String
    ): Completable

    fun removePayment(
        paymentId: String
    ): Completable

    fun observeUpdates(): Observable<String>

    data class CalculateCardPaymentRequest(
        val cardId: String,
        val paymentMethod: CardPaymentMethod,
        val paymentAmount: String,
        val paymentCurrency: Currency2
    )

    /**
     * Handed back as a whole to createCardPayment, so it carries the fee, the totals and the
     * enoughFunds flag that the quote produced.
     */
    data class CardPaymentCalculation(
        val cardId: String,
        val totalAmount: String,
        val paymentAmount: String,
        val paymentCurrency: Currency2,
        val from: String,
        val to: String,
        val feeAmount: String,
        val feeCurrency: Currency2,
        val enoughFunds: Boolean
    )

    data class ConfirmCardPaymentRequest(
        val paymentId: String,
        val code: String
    )

    data class CreateCardPaymentResponse(
        val paymentId: String,
        val paymentIdHash: String,
        val state: OperationStatus,
        val nextPaymentId: String?,
        val externalTerminalData: ExternalTerminalData?
    ) {

        // Holds an external terminal page plus the two urls it redirects to on success or failure.
        data class ExternalTerminalData(
            val terminalUrl: String,
            val successUrl: String,
            val failureUrl: String
        ) {

            companion object Factory {
                /**
                 * Query parameter names looked up in the terminal url by fromUrl.
                 */
                private const val KEY_REDIRECT_SUCCESS_URL = "redirect_success_url"
                private const val KEY_REDIRECT_FAIL_URL = "redirect_fail_url"

                /**
                 * Builds terminal data from a url whose query parameters carry
                 * the success and failure redirect urls.
                 */
                fun fromUrl(urlString: String): ExternalTerminalData {
                    // getQueryParameter returns the decoded value of the first matching parameter,
                    // or null when it is absent.
                    val url = Uri.parse(urlString)
                    val successUrl = url.getQueryParameter(KEY_REDIRECT_SUCCESS_URL)
                        ?: error("No $KEY_REDIRECT_SUCCESS_URL parameter in the source url")
                    val failureUrl = url.getQueryParameter(KEY_REDIRECT_FAIL_URL)
                        ?: error("No $KEY_REDIRECT_FAIL_URL parameter in the source url")

                    return ExternalTerminalData(
                        terminalUrl = urlString,
                        successUrl = successUrl,
                        failureUrl = failureUrl
                    )
                }
            }
        }
    }

    data class ConfirmCardPaymentResponse(
        val paymentIdHash: String
    )
}
