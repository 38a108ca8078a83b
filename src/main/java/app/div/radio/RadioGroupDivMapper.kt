/*
 * Converts radio group state to and from JSON and writes that JSON into the matching items of a
 * div container. applyState serialises with toJson, and fromJson reads back exactly the keys
 * toJson writes, so the two must change together.
 */
package app.div.radio

import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import com.zallavo.ui.widget.RadioGroup
import com.zallavo.ui.widget.RadioView
import org.json.JSONArray
import org.json.JSONObject

object RadioGroupDivMapper : DivComponent<RadioGroup.State> {

    /**
     * Returns null when div is null. Otherwise every item goes to DivItemUpdater with the id and
     * freshly built JSON. The state must be a RadioGroup.State, or the cast throws.
     */
    override fun applyState(div: DivContainer?, id: String, state: Any): DivContainer? =
        div?.copy(items = div.items.map { item ->
            DivItemUpdater.updateItem(item, id, toJson(state as RadioGroup.State))
        })

    override fun toJson(state: RadioGroup.State) = JSONObject().apply {
        put("items", JSONArray(state.items.map { item ->
            JSONObject().apply {
                put("id", item.id)
                put("selected", item.radioButton.isSelected)
                put("can_unselected", item.radioButton.canUnselect)
                put("text", item.text)
            }
        }))
    }

    /**
     * A missing key or a non-object entry throws, because getString, getBoolean and the cast
     * supply no defaults.
     */
    override fun fromJson(json: JSONObject) = json.getJSONArray("items").let { jsonArray: JSONArray ->
        (0 until jsonArray.length()).map { i ->
            jsonArray[i].run {
                this as JSONObject
                RadioGroup.Item(
                    id = getString("id"),
                    radioButton = RadioView.State(
                        isSelected = getBoolean("selected"),
                        canUnselect = getBoolean("can_unselected"),
                    ),
                    text = getString("text"),
                )
            }
        }.let(RadioGroup::State)
    }
}
