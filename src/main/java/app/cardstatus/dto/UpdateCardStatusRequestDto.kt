/*
 * Carries a card status change request, turning the optional change parameters into a flat string
 * map.
 */
package app.cardstatus.dto

import app.cards.CardsRepository.StatusChange.Parameters
import json.JsonName

data class UpdateCardStatusRequestDto(
    @field:JsonName("currentStatus") private val currentStatus: String,
    @field:JsonName("expectedStatus") private val expectedStatus: String,
    @field:JsonName("parameters") private val parameters: Map<String, String>?
) {

    companion object {
        /**
         * A null input gives a null map, and a confirmation code gives a single-entry map. With no
         * else branch, a new Parameters subtype needs its own branch here.
         */
        fun toParameterMap(parameters: Parameters?): Map<String, String>? =
            when (parameters) {
                null -> null
                is Parameters.ConfirmationCode -> mapOf("confirmationCode" to parameters.code)
            }
    }

}
