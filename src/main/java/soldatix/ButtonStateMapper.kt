/*
 * Stateless singleton that maps Button.State to and from the four-key JSON used in button custom
 * props. applyState writes the serialised state into the items of a copied container through
 * DivItemUpdater.
 */
package soldatix

import com.zallavo.ui.widget.Button
import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import org.json.JSONObject

object ButtonStateMapper : DivComponent<Button.State> {

    override fun applyState(div: DivContainer?, id: String, state: Any): DivContainer? {
        // Passing anything other than a Button.State makes this cast throw ClassCastException.
        return div?.copy(
            items = div.items.map { DivItemUpdater.updateItem(it, id, toJson(state as Button.State)) }
        )
    }

    override fun toJson(state: Button.State): JSONObject {
        return JSONObject().apply {
            put("title", state.title)
            put("loading", state.loading)
            put("enabled", state.enabled)
            put("focused", state.focused)
        }
    }

    /**
     * All four keys are required, and a missing or mistyped one makes getString or getBoolean
     * throw JSONException.
     */
    override fun fromJson(json: JSONObject): Button.State {
        return Button.State(
            json.getString("title"),
            json.getBoolean("loading"),
            json.getBoolean("enabled"),
            json.getBoolean("focused")
        )
    }
}
