package sepa

import json.JsonName

/** A bank reachable by SEPA: its code and name. */
class SepaBankDto(
    @JsonName("code") private val code: String,
    @JsonName("name") private val name: String,
) {
    fun code(): String = code
    fun name(): String = name
}
