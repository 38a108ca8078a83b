/*
 * Maps JSON id, status and an optional nested result whose isSuccess exposes the private success
 * flag, false by default.
 */
package app.api.dto

import json.JsonName

class OperationResponse {

    @JsonName("id")
    lateinit var id: String
        private set

    @JsonName("status")
    lateinit var status: String
        private set

    @JsonName("result")
    var result: Outcome? = null
        private set

    class Outcome {

        @JsonName("success")
        private var success = false

        val isSuccess get() = success == true
    }
}
