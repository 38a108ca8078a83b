package wbank

import json.JsonName

/** The bank an IFSC names, with the codes of the account types it accepts. */
class IfscBankDto(
    @JsonName("ifsc") private val ifsc: String,
    @JsonName("accountTypes") private val accountTypes: List<String>,
) {
    fun ifsc(): String = ifsc
    fun accountTypes(): List<String> = accountTypes
}
