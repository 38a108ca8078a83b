/*
 * Holds seven recipient account lists, one per payment method, each bound to its JSON key by
 * JsonName; note that payMaya reads the key maya.
 */
package payment.dto

import json.JsonName

data class RecipientAccountsDto(
    @JsonName("cards")
    val cards: List<CardAccountDto>,
    @JsonName("sepa")
    val sepa: List<SepaAccountDto>,
    @JsonName("wbanks")
    val wbanks: List<WbankAccountDto>,
    @JsonName("pix")
    val pix: List<PixAccountDto>,
    @JsonName("gcash")
    val gcash: List<GcashAccountDto>,
    @JsonName("mobile")
    val mobile: List<MobileMoneyAccountDto>,
    @JsonName("maya")
    val payMaya: List<PayMayaAccountDto>
)
