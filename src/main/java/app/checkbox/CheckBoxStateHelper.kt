/*
 * Converts a checkbox state to and from JSON using the four keys checked, text, enabled and
 * focused, so a state written by toJson reads back through fromJson. applyState pushes one state
 * into a container by passing every item, with the target id and the state's JSON, through
 * DivItemUpdater.updateItem.
 */
package app.checkbox

import app.filter.DivContainer
import com.zallavo.ui.widget.CheckBox.CheckBoxState
import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import org.json.JSONObject

/**
 * [CheckBoxState] custom state helper, provides a logic to work with custom CheckBox's state in DivState
 */
object CheckBoxStateHelper : DivComponent<CheckBoxState> {

    /**
     * A null container gives null; a state that is not a CheckBoxState makes the cast throw.
     */
    override fun applyState(div: DivContainer?, id: String, state: Any): DivContainer? {
        if (div == null) {
            return null
        }
        return div.copy(
            items = div.items.map { item ->
                DivItemUpdater.updateItem(item, id, toJson(state as CheckBoxState))
            },
        )
    }

    override fun toJson(state: CheckBoxState): JSONObject {
        return JSONObject().apply {
            put("checked", state.checked)
            put("text", state.text)
            put("enabled", state.isEnabled)
            put("focused", state.isFocused)
        }
    }

    /**
     * Each key is required, since getBoolean and getString throw JSONException when a key is
     * missing.
     */
    override fun fromJson(json: JSONObject): CheckBoxState {
        return CheckBoxState(
            /* checked = */ json.getBoolean("checked"),
            /* text = */ json.getString("text"),
            /* enabled = */ json.getBoolean("enabled"),
            /* focused = */ json.getBoolean("focused"),
        )
    }

}
