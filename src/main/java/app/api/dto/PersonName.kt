/*
 * Holds a person's first, optional middle and last name as JSON fields.
 */
package app.api.dto

import json.JsonName

class PersonName(
    @JsonName("firstName") private val firstName: String,
    @JsonName("middleName") private val middleName: String?,
    @JsonName("lastName") private val lastName: String
)
