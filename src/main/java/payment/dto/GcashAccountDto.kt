/*
 * Mutable Gcash account record read from JSON, where only middleName may be null;
 * toExternalGcashToken converts it.
 */
package payment.dto

import json.JsonName

data class GcashAccountDto(
    @JsonName("id") var id: String,
    @JsonName("accountNumber") var accountNumber: String,
    @JsonName("firstName") var firstName: String,
    @JsonName("lastName") var lastName: String,
    @JsonName("middleName") var middleName: String?
)
