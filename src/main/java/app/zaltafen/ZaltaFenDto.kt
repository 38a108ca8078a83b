/*
 * Carries an amount, a currency and a comment under one-letter JSON names; only currency is
 * non-nullable.
 */
package app.zaltafen

import json.JsonName

data class ZaltaFenDto(
    @field:JsonName("a") val amount: String?,
    @field:JsonName("c") val currency: String,
    @field:JsonName("m") val comment: String?
)
