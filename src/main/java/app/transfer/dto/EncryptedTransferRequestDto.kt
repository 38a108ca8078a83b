/*
 * Carries a code and a public key, each under its JSON name.
 */
package app.transfer.dto

import json.JsonName

data class EncryptedTransferRequestDto(
    @field:JsonName("code") val code: String,
    @field:JsonName("publicKey") val publicKey: String
)
