/*
 * Carries account details as flat string properties, each tagged with a @JsonName key equal to its
 * own name, plus a nested FullNameDto for the holder's name.
 */
package app.openbanking.dto

import json.JsonName
import payment.dto.FullNameDto

/**
 * Only fullName must be supplied when constructing; every other property is nullable and defaults
 * to null.
 */
data class AccountPrecalcDto(
    @JsonName("number")
    val number: String? = null,
    @JsonName("fullName")
    val fullName: FullNameDto,
    @JsonName("routingType")
    val routingType: String? = null,
    @JsonName("routingNumber")
    val routingNumber: String? = null,
    @JsonName("bankName")
    val bankName: String? = null,
    @JsonName("docType")
    val docType: String? = null,
    @JsonName("docNumber")
    val docNumber: String? = null,
    @JsonName("contactNumber")
    val contactNumber: String? = null,
    @JsonName("contactEmail")
    val contactEmail: String? = null,
    @JsonName("pixKey")
    val pixKey: String? = null,
    @JsonName("cpfNumber")
    val cpfNumber: String? = null,
    @JsonName("type")
    val type: String? = null,
    @JsonName("serviceProvider")
    val serviceProvider: String? = null,
)
