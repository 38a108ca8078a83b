package app.topup.gateway

// PaymentWebData - sealed class that specifies all implementations of the different supported web views.
sealed class PaymentWebData {

    /**
     * Empty companion, kept so extension functions can be declared on PaymentWebData.Companion;
     * subclasses nested in this sealed class let a when over them be exhaustive.
     */
    companion object
    // Data class for post 3DSecure.
    data class Acs(
        val url: String,
        val terminalUrl: String,
        val paReq: String,
        val md: String
    ) : PaymentWebData()

    // Data class for a decrypted JCC request.
    data class JccDecrypted(
        val url: String,
        val method: String,
        val body: String
    ) : PaymentWebData()

    // Data class for external GateWay.
    data class External(
        val url: String,
        val method: String = "GET",
        val body: Map<String, String> = emptyMap(),
        val isExternalRedirectStatus: Boolean
    ) : PaymentWebData()

    // Data class for v2 3DSecure.
    data class Threeds2(
        val url: String,
        val body: Map<String, String>
    ) : PaymentWebData()
}
