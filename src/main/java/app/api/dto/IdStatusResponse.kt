/*
 * Maps JSON fields id and status; only id is readable.
 */
package app.api.dto

import json.JsonName

class IdStatusResponse {

    @JsonName("id")
    lateinit var id: String
        private set

    @JsonName("status")
    private lateinit var status: String
}
