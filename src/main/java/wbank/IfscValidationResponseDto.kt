package wbank

import json.JsonName

/** The answer to an IFSC lookup. */
class IfscValidationResponseDto(
    @JsonName("bank") private val bank: IfscBankDto,
) {
    fun bank(): IfscBankDto = bank
}
