package wbank

import json.JsonName

/** A branch of a bank: its routing code, city, display label and postal code. */
class WbankBranchDto(
    @JsonName("branch") private val branch: String,
    @JsonName("city") private val city: String?,
    @JsonName("label") private val label: String,
    @JsonName("postalCode") private val postalCode: String?,
) {
    fun branch(): String = branch
    fun city(): String? = city
    fun label(): String = label
    fun postalCode(): String? = postalCode
}
