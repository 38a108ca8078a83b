/*
 * Converts ButtonSpinner.State to and from the JSON kept in a div's custom props, and delegates
 * the nested button object to the injected Button.State mapper. applyState serialises the new
 * state and hands it to DivItemUpdater for every item of a copied container.
 */
package soldatix

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import org.json.JSONObject

class ButtonSpinnerStateMapper(
    private val buttonHelper: DivComponent<Button.State>
) : DivComponent<ButtonSpinner.State> {

    override fun applyState(div: DivContainer?, id: String, state: Any): DivContainer? {
        // A null container yields null, and any state that is not a ButtonSpinner.State fails the
        // cast.
        return div?.copy(
            items = div.items.map { DivItemUpdater.updateItem(it, id, toJson(state as ButtonSpinner.State)) }
        )
    }

    override fun toJson(state: ButtonSpinner.State): JSONObject {
        return JSONObject().apply {
            put("button", buttonHelper.toJson(state.button))
            put("selected", state.isSelected)
            put("hint", state.hint)
            // putOpt skips null values, so absent errors are left out of the JSON instead of being
            // written.
            putOpt("error", state.error)
            putOpt("outside_input_error", state.outsideInputError)
        }
    }

    /**
     * The keys button, selected and hint are required and throw JSONException when missing, while
     * missing or blank error strings come back as null.
     */
    override fun fromJson(json: JSONObject): ButtonSpinner.State {
        return ButtonSpinner.State(
            buttonHelper.fromJson(json.getJSONObject("button")),
            json.getBoolean("selected"),
            json.getString("hint"),
            json.optString("error").ifBlank { null },
            json.optString("outside_input_error").ifBlank { null }
        )
    }

    private companion object
}
