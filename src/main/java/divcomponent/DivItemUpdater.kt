package divcomponent

import app.filter.DivContainer
import org.json.JSONArray
import org.json.JSONObject

/** Writes a custom view's state into the div tree of a document state. */
object DivItemUpdater {

    private const val KEY_ID = "id"
    private const val KEY_CUSTOM_PROPS = "custom_props"

    /**
     * Returns a copy of [item] whose div with the given [id] carries [json] as its custom
     * properties; the rest of the tree is copied unchanged.
     */
    fun updateItem(item: DivContainer.DivStateEntry, id: String, json: JSONObject): DivContainer.DivStateEntry =
        item.copy(div = update(JSONObject(item.div.toString()), id, json))

    private fun update(node: JSONObject, id: String, json: JSONObject): JSONObject {
        if (node.optString(KEY_ID) == id) {
            node.put(KEY_CUSTOM_PROPS, json)
        }
        node.keys().forEach { key ->
            when (val value = node.get(key)) {
                is JSONObject -> if (key != KEY_CUSTOM_PROPS) update(value, id, json)
                is JSONArray -> for (i in 0 until value.length()) {
                    (value.opt(i) as? JSONObject)?.let { update(it, id, json) }
                }
            }
        }
        return node
    }
}
