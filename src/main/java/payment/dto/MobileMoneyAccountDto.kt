/*
 * Mobile money account read from JSON, shaped like the other account DTOs but adding a
 * serviceProvider string; only middleName is nullable.
 */
package payment.dto

import json.JsonName

data class MobileMoneyAccountDto(
    @JsonName("id") var id: String,
    @JsonName("accountNumber") var accountNumber: String,
    @JsonName("serviceProvider") var serviceProvider: String,
    @JsonName("firstName") var firstName: String,
    @JsonName("lastName") var lastName: String,
    @JsonName("middleName") var middleName: String?
)
