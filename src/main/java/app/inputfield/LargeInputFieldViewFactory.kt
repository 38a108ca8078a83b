/*
 * Adapts a DivKit custom block of type "large_input_field" into a LargeInputField widget and
 * forwards the widget's events to the three constructor callbacks, each tagged with the block's
 * id. createView parses the block's custom props into an InputField.State through the helper and
 * wires the callbacks. bindView re-parses the props and applies them to an existing widget.
 * release clears the widget's callbacks.
 */
package app.inputfield

import android.view.View
import divcomponent.DivComponent
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.LargeInputField
import com.yandex.div2.DivCustom
import com.yandex.div.core.view2.Div2View

class LargeInputFieldViewFactory(
    private val helper: DivComponent<InputField.State>,
    private val onStateChanged: (id: String, state: InputField.State) -> Unit,
    private val onIconClick: (id: String) -> Unit,
    private val onClick: (id: String) -> Unit,
) : DivCustomContainerViewAdapter {

    override fun isCustomTypeSupported(type: String) = type == TYPE

    override fun createView(
        div: DivCustom,
        divView: Div2View,
        expressionResolver: com.yandex.div.json.expressions.ExpressionResolver,
        path: com.yandex.div.core.state.DivStatePath
    ): View {
        // A block without an id or custom props cannot be created: requireNotNull throws
        // IllegalArgumentException here, and for missing props it throws with the message below.
        val id = requireNotNull(div.id)
        val customProps = requireNotNull(div.customProps) {
            "custom_props of large_input_field should be not null"
        }
        val state = helper.parse(customProps)

        return LargeInputField(divView.context, state).apply {
            // The id is captured once, at creation; bindView does not rewire these callbacks, so
            // they keep reporting this id.
            onStateChanged = { notifyStateChanged(id, it) }
            onIconClick = { notifyIconClick(id) }
            onClick = { notifyClick(id) }
        }
    }

    override fun bindView(
        view: View,
        div: DivCustom,
        divView: Div2View,
        expressionResolver: com.yandex.div.json.expressions.ExpressionResolver,
        path: com.yandex.div.core.state.DivStatePath
    ) {
        // Views of any other type are left untouched by bind and release.
        if (view !is LargeInputField) return

        val customProps = div.customProps
        // Unlike createView, missing props are tolerated here and the widget simply keeps its
        // current state.
        if (customProps != null) {
            val state = helper.parse(customProps)
            view.applyState(state)
        }
    }

    override fun release(view: View, div: DivCustom) {
        if (view !is LargeInputField) return
        view.resetCallbacks()
    }

    private fun notifyStateChanged(id: String, state: InputField.State) {
        onStateChanged(id, state)
    }

    private fun notifyIconClick(id: String) {
        onIconClick(id)
    }

    private fun notifyClick(id: String) {
        onClick(id)
    }

    companion object {
        const val TYPE = "large_input_field"
    }
}
