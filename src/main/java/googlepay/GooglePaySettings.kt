package googlepay

import json.JsonName

/** The Google Pay setup the backend hands out: card settings, gateway merchant and merchant name. */
data class GooglePaySettings(
    @JsonName("cardSettings") val cardSettings: List<CardSettings>?,
    @JsonName("gatewayMerchantId") val gatewayMerchantId: String?,
    @JsonName("merchantName") val merchantName: String?,
) {
    /** Allowed auth methods and card networks, and the tokenization gateway. */
    data class CardSettings(
        @JsonName("allowedAuthMethods") val allowedAuthMethods: List<String>?,
        @JsonName("allowedCardNetworks") val allowedCardNetworks: List<String>?,
        @JsonName("gateway") val gateway: String?,
    )
}
