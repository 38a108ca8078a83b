package divcomponent

import app.filter.DivContainer
import org.json.JSONObject

/**
 * Maps the state of one custom view kind to and from the JSON that a div document holds for it,
 * and writes a new state into the document under the view's id.
 */
interface DivComponent<T> {

    fun applyState(div: DivContainer?, id: String, state: Any): DivContainer?

    fun toJson(state: T): JSONObject

    fun fromJson(json: JSONObject): T

    /** The view adapters' name for fromJson. */
    fun parse(json: JSONObject): T = fromJson(json)
}
