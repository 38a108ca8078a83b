/*
 * Holds one Wbank account as read from JSON, with account and routing details, holder name, and
 * document and contact fields that may be null; type is a name later resolved with
 * accountTypeFromName.
 */
package payment.dto

import json.JsonName

data class WbankAccountDto(
    @JsonName("id")
    val id: String,
    @JsonName("accountNumber")
    val accountNumber: String,
    @JsonName("routingType")
    val routingType: String,
    @JsonName("routingNumber")
    val routingNumber: String,
    @JsonName("bankName")
    val bankName: String,
    @JsonName("firstName")
    val firstName: String,
    @JsonName("lastName")
    val lastName: String,
    @JsonName("middleName")
    val middleName: String?,
    @JsonName("docType")
    val docType: String?,
    @JsonName("docNumber")
    val docNumber: String?,
    @JsonName("contactNumber")
    val contactNumber: String?,
    @JsonName("contactEmail")
    val contactEmail: String?,
    @JsonName("type")
    val type: String
)
