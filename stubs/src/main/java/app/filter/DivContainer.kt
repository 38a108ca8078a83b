// Stand-in (stubs/): the layout-from-JSON library's document (its DivData) is not served by the
// registry. Only the members the app calls: the list of states, each a state id and its div tree.
package app.filter

import environment.Environment2
import org.json.JSONArray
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

    /** The document as JSON: its log id and its states, each a state id and a div tree. */
    fun writeToJSON(): JSONObject = JSONObject().apply {
        put("log_id", logId)
        put("states", JSONArray().apply {
            items.forEach { put(JSONObject().put("state_id", it.stateId).put("div", it.div)) }
        })
    }

    companion object {
        /** Reads a document written as by [writeToJSON]; the templates are only kept by the library. */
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
