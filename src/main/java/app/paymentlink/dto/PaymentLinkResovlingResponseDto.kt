/*
 * Holds the JSON fields of a resolved payment link; only phone is readable outside, and only
 * walletIdHash may be absent.
 */
package app.paymentlink.dto

import json.JsonName

data class PaymentLinkResovlingResponseDto(
    @field:JsonName("linkId") private val linkId: String,
    @field:JsonName("walletId") private val walletId: String,
    @field:JsonName("walletIdHash") private val walletIdHash: String?,
    @field:JsonName("name") private val name: String,
    @field:JsonName("phone") val phone: String
)
