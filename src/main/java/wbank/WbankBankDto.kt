package wbank

import json.JsonName

/** A bank of the routing dictionary: its code, display label and IFSC when it has one. */
class WbankBankDto(
    @JsonName("value") private val value: String,
    @JsonName("label") private val label: String,
    @JsonName("ifsc") private val ifsc: String?,
) {
    fun value(): String = value
    fun label(): String = label
    fun ifsc(): String? = ifsc
}
