// Stand-in (stubs/): the layout-from-JSON library's document (its DivData) is not served by the
// registry. Only the members the app calls: the list of states, each a state id and its div tree.
package app.filter

import environment.Environment2
import org.json.JSONObject

/** A div document: its states, each holding one div tree as JSON. */
data class DivContainer(
    val logId: String,
    val items: List<DivStateEntry>,
) {

    /** One state of the document: its id and its div tree. */
    data class DivStateEntry(
        val stateId: Long,
        val div: JSONObject,
    ) {
        val id: Long
            get() = stateId
    }

    companion object {
        const val INVALID_STATE_ID: Long = -1L

        /** Reads a document: its "log_id" and each of its "states" ("state_id" and "div"). */
        fun fromJson(env: Environment2<*>, json: JSONObject): DivContainer {
            val states = json.getJSONArray("states")
            return DivContainer(
                logId = json.getString("log_id"),
                items = (0 until states.length()).map { i ->
                    val state = states.getJSONObject(i)
                    DivStateEntry(state.getLong("state_id"), state.getJSONObject("div"))
                },
            )
        }
    }
}
