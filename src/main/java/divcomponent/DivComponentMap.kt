package divcomponent

import android.view.View
import app.filter.DivContainer
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom
import divstate.DivStateAction
import divstate.DivStateEvent
import divstate.DivStateUpdate
import org.json.JSONArray
import org.json.JSONObject

/**
 * The custom views of a div document by their custom type name: each entry is the view kind's
 * component (its state mapper, or its view binder on the view side). The reducer applies the
 * changes of one view to the document through it; on the view side it is the div configuration's
 * custom-view adapter, handing each custom div to the binder of its type.
 */
class DivComponentMap(val components: Map<String, Any>) : DivCustomContainerViewAdapter {

    operator fun get(type: String): Any? = components[type]

    private fun adapter(type: String) = components[type] as? DivCustomContainerViewAdapter

    override fun isCustomTypeSupported(type: String) = adapter(type)?.isCustomTypeSupported(type) == true

    override fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath): View =
        checkNotNull(adapter(div.customType)) { "no binder for ${div.customType}" }.createView(div, divView, expressionResolver, path)

    override fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath) {
        adapter(div.customType)?.bindView(view, div, divView, expressionResolver, path)
    }

    override fun release(view: View, div: DivCustom) {
        adapter(div.customType)?.release(view, div)
    }

    /** A custom view changed its whole state: its component writes the state under the view's id. */
    fun applyEvent(state: DivContainer?, event: DivStateEvent): DivContainer? {
        val component = components[event.type] as? DivComponent<*> ?: return state
        return component.applyState(state, event.id, event.state)
    }

    /** A text changed: the view's custom properties take the new text. */
    fun applyAction(state: DivContainer?, action: DivStateAction): DivContainer? =
        update(state, action.id) { node -> node.optJSONObject(KEY_CUSTOM_PROPS)?.put(KEY_TEXT, action.state) }

    /** A view was shown or hidden. */
    fun applyUpdate(state: DivContainer?, update: DivStateUpdate): DivContainer? =
        update(state, update.id) { node -> node.put(KEY_VISIBILITY, if (update.state) VISIBLE else GONE) }

    private fun update(state: DivContainer?, id: String, change: (JSONObject) -> Unit): DivContainer? =
        state?.copy(items = state.items.map { item ->
            item.copy(div = JSONObject(item.div.toString()).also { visit(it, id, change) })
        })

    private fun visit(node: JSONObject, id: String, change: (JSONObject) -> Unit) {
        if (node.optString(KEY_ID) == id) change(node)
        node.keys().forEach { key ->
            when (val value = node.get(key)) {
                is JSONObject -> if (key != KEY_CUSTOM_PROPS) visit(value, id, change)
                is JSONArray -> for (i in 0 until value.length()) {
                    (value.opt(i) as? JSONObject)?.let { visit(it, id, change) }
                }
            }
        }
    }

    private companion object {
        const val KEY_ID = "id"
        const val KEY_CUSTOM_PROPS = "custom_props"
        const val KEY_TEXT = "text"
        const val KEY_VISIBILITY = "visibility"
        const val VISIBLE = "visible"
        const val GONE = "gone"
    }
}
