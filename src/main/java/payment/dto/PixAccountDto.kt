/*
 * Pix account record read from JSON, carrying cpfNumber and docType besides the account number and
 * name fields; only middleName may be null.
 */
package payment.dto

import json.JsonName

data class PixAccountDto(
    @JsonName("id") var id: String,
    @JsonName("accountNumber") var accountNumber: String,
    @JsonName("cpfNumber") var cpfNumber: String,
    @JsonName("docType") var docType: String,
    @JsonName("firstName") var firstName: String,
    @JsonName("lastName") var lastName: String,
    @JsonName("middleName") var middleName: String?
)
