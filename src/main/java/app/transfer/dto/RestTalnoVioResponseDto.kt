/*
 * Holds a method id, method type and source and destination account types; every field is nullable
 * and defaults to null.
 */
package app.transfer.dto

import json.JsonName

data class RestTalnoVioResponseDto(
    @field:JsonName("methodId") val methodId: String? = null,
    @field:JsonName("methodType") val methodType: String? = null,
    @field:JsonName("fromAccountType") val fromAccountType: String? = null,
    @field:JsonName("toAccountType") val toAccountType: String? = null
)
