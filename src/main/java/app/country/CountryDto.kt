/*
 * Holds one country record as decoded from JSON, with each property tagged by a JsonName
 * annotation whose key matches its property name exactly.
 */
package app.country

import json.JsonName

/**
 * Every field is non-null, so each of the twelve keys must carry a value.
 */
data class CountryDto(
    @JsonName("code")
    val code: Int,
    @JsonName("name")
    val name: String,
    @JsonName("isoA2")
    val isoA2: String,
    @JsonName("isoA3")
    val isoA3: String,
    @JsonName("registrationEnabled")
    val registrationEnabled: Boolean,
    @JsonName("languageId")
    val languageId: String,
    @JsonName("smsEnabled")
    val smsEnabled: Boolean,
    @JsonName("personDocEnabled")
    val personDocEnabled: Boolean,
    @JsonName("payEnabled")
    val payEnabled: Boolean,
    @JsonName("isResidenceAllowed")
    val isResidenceAllowed: Boolean,
    @JsonName("isEea")
    val isEea: Boolean,
    @JsonName("isEu")
    val isEu: Boolean
)
