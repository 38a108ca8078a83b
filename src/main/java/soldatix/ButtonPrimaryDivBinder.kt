/*
 * Connects the primary button widget to DivKit's custom container hook for divs of type
 * button_primary. createView parses custom_props through the injected DivComponent into a
 * Button.State and builds the widget. It then routes clicks and state changes to the callbacks,
 * keyed by the div id. bindView re-applies freshly parsed props to an existing view, and release
 * detaches the widget's listeners.
 */
package soldatix

import android.view.View
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonPrimary
import com.yandex.div.core.DivCustomContainerViewAdapter
import divcomponent.DivComponent
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom

class ButtonPrimaryDivBinder(
    private val helper: DivComponent<Button.State>,
    private val onButtonClicked: (String) -> Unit,
    private val onButtonStateChanged: (String, Button.State) -> Unit
) : DivCustomContainerViewAdapter {

    override fun isCustomTypeSupported(type: String): Boolean = type == "button_primary"

    override fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath): View {
        // A div without an id fails here with IllegalArgumentException, because both callbacks
        // report the button by this id.
        val id = requireNotNull(div.id)
        val customProps = helper.fromJson(
            requireNotNull(div.customProps) { "custom_props of button_primary should be not null" }
        )
        val button = ButtonPrimary(divView.context, customProps)
        button.setOnClickListener {
            onButtonClicked(id)
        }
        button.onStateChanged = { onButtonStateChanged(id, it) }
        return button
    }

    override fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath) {
        // Views of other types are ignored, and a rebind without custom_props leaves the current
        // state untouched.
        if (view !is ButtonPrimary) return
        div.customProps?.let {
            val customProps = helper.fromJson(it)
            view.applyState(customProps)
        }
    }

    override fun release(view: View, div: DivCustom) {
        if (view !is ButtonPrimary) return
        view.detachListeners()
    }

    companion object
}
