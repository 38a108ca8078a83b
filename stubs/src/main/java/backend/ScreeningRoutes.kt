// Stand-in replacement of the app's backend (the real one can't be had): the name screening of
// PaymentsApi (screenings) that a receiver's form asks for before a transfer. A name is checked
// against the persons of the backend's watch list (BackendState.watchList): the same first and last
// name is a possible match unless a middle name tells them apart; a possible match fails the screening.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonObject

object ScreeningRoutes {
    private fun same(a: String?, b: String?) = a?.trim().equals(b?.trim(), ignoreCase = true)

    /** Whether the person named in [o] may be [listed]: first and last names equal, middle names not different. */
    private fun matches(c: Call, o: JsonObject, listed: JsonObject): Boolean {
        val middle = c.str(o, "middleName")?.takeIf { it.isNotBlank() }
        val listedMiddle = c.str(listed, "middleName")
        return same(c.str(o, "firstName"), c.str(listed, "firstName")) && same(c.str(o, "lastName"), c.str(listed, "lastName")) &&
            (middle == null || listedMiddle == null || same(middle, listedMiddle))
    }

    val routes = listOf(
        // PaymentsApi.createScreening: the screening is done at once; its id and status come back.
        Route("POST", TERMINAL_V2, "screenings") { c ->
            c.sessionWallet()
            val o = c.json()
            if (c.str(o, "firstName").isNullOrBlank() || c.str(o, "lastName").isNullOrBlank()) throw ApiError(400, "BAD_REQUEST", "firstName and lastName are required")
            val screening = JsonObject().apply {
                addProperty("id", Ledger.id()); addProperty("status", "DONE"); add("person", o)
                add("result", JsonObject().apply { addProperty("success", c.state.watchList.none { matches(c, o, it) }) })
            }
            c.state.screenings[screening.get("id").asString] = screening
            ok(JsonObject().apply { addProperty("id", screening.get("id").asString); addProperty("status", "DONE") })
        },
        // PaymentsApi.getScreening: where the screening stands and its result.
        Route("GET", TERMINAL_V2, "screenings/{id}") { c ->
            c.sessionWallet()
            ok(c.state.screenings[c.params.getValue("id")] ?: throw ApiError(404, "SCREENING_NOT_FOUND", "Screening not found"))
        },
    )
}
