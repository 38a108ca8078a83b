/*
 * Builds the JSON requests for Google Pay: a readiness check, a full payment data request and a
 * payments client. Both requests start as a copy of one shared base that holds the API version.
 * Each then gets a card payment method whose auth methods and networks come from the first card
 * settings entry or from the defaults below. The payment data request also adds gateway
 * tokenization, transaction info built from the caller's price and codes, and merchant info, using
 * fixed values where settings are null. If a JSONException occurs, either request builder returns
 * null instead of throwing.
 */
package app.payment.auth

import android.content.Context
import googlepay.GooglePaySettings
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePayRequests {

    /**
     * This is a shared template and is only ever read through toString, so the copies made from it
     * never change it.
     */
    private val baseRequest: JSONObject = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    private val allowedCardNetworks: JSONArray = JSONArray(listOf("MASTERCARD", "VISA"))

    private val allowedAuthMethods: JSONArray = JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))

    private val releaseEnvironments: Set<String> = setOf("release", "releaseAppGallery")

    private fun buildCardPaymentMethod(settings: GooglePaySettings): JSONObject {
        val json = JSONObject()
        // Only the first card settings entry counts. A null or empty list gives null here, so both
        // parameters below fall back to the defaults.
        val cardSettings = settings.cardSettings?.firstOrNull()
        val parameters = JSONObject()
        parameters.put("allowedAuthMethods", cardSettings?.allowedAuthMethods?.toJsonArray() ?: allowedAuthMethods)
        parameters.put("allowedCardNetworks", cardSettings?.allowedCardNetworks?.toJsonArray() ?: allowedCardNetworks)
        json.put("type", "CARD")
        json.put("parameters", parameters)
        return json
    }

    /**
     * The full card method adds how the gateway tokenizes the result on top of the card parameters
     * used for the readiness check.
     */
    private fun buildPaymentMethod(settings: GooglePaySettings): JSONObject {
        val json = buildCardPaymentMethod(settings)
        json.put("tokenizationSpecification", buildTokenizationSpecification(settings))
        return json
    }

    private fun buildTokenizationSpecification(settings: GooglePaySettings): JSONObject {
        val json = JSONObject()
        val cardSettings = settings.cardSettings?.firstOrNull()
        json.put("type", "PAYMENT_GATEWAY")
        // A missing gateway or merchant id falls back to a fixed literal rather than failing.
        val gateway = cardSettings?.gateway ?: "ecommpay"
        val gatewayMerchantId = settings.gatewayMerchantId
        json.put(
            "parameters",
            JSONObject(
                mapOf(
                    "gateway" to gateway,
                    "gatewayMerchantId" to (gatewayMerchantId ?: "YOUR_GATEWAY_MERCHANT_ID")
                )
            )
        )
        return json
    }

    /**
     * The price string is passed through unparsed, and FINAL marks it as the settled total.
     */
    private fun buildTransactionInfo(price: String, currencyCode: String, countryCode: String): JSONObject {
        val json = JSONObject()
        json.put("totalPrice", price)
        json.put("totalPriceStatus", "FINAL")
        json.put("countryCode", countryCode)
        json.put("currencyCode", currencyCode)
        return json
    }

    private fun buildMerchantInfo(settings: GooglePaySettings): JSONObject {
        val json = JSONObject()
        val merchantName = settings.merchantName
        // JSONObject.put returns the same object, so that object is what gets returned.
        return json.put("merchantName", merchantName ?: "merchant.example")
    }

    private fun List<String>.toJsonArray(): JSONArray = JSONArray(this)

    fun createPaymentsClient(context: Context): PaymentsClient =
        Wallet.getPaymentsClient(
            context,
            Wallet.WalletOptions.Builder()
                // 1 = production environment, 3 = test environment
                .setEnvironment(if (releaseEnvironments.contains("release")) 1 else 3)
                .build()
        )

    fun getPaymentDataRequest(
        settings: GooglePaySettings,
        price: String,
        currencyCode: String,
        countryCode: String
    ): JSONObject? {
        return try {
            // Reparsing the template gives a fresh object, so the puts below leave the shared
            // baseRequest untouched.
            val request = JSONObject(baseRequest.toString())
            request.put("allowedPaymentMethods", JSONArray().put(buildPaymentMethod(settings)))
            request.put("transactionInfo", buildTransactionInfo(price, currencyCode, countryCode))
            request.put("merchantInfo", buildMerchantInfo(settings))
            request
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The readiness check sends only the card type and parameters, with no tokenization,
     * transaction or merchant info.
     */
    fun getIsReadyToPayRequest(settings: GooglePaySettings): JSONObject? {
        return try {
            val request = JSONObject(baseRequest.toString())
            request.put("allowedPaymentMethods", JSONArray().put(buildCardPaymentMethod(settings)))
            request
        } catch (e: JSONException) {
            null
        }
    }
}
