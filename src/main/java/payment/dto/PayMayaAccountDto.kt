/*
 * PayMaya account record read from JSON with mutable fields, where only middleName may be null;
 * toExternalPayMayaToken maps it.
 */
package payment.dto

import json.JsonName

data class PayMayaAccountDto(
    @JsonName("id") var id: String,
    @JsonName("accountNumber") var accountNumber: String,
    @JsonName("firstName") var firstName: String,
    @JsonName("lastName") var lastName: String,
    @JsonName("middleName") var middleName: String?
)
