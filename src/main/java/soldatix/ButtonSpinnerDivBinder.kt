/*
 * Adapts the spinner button widget to DivKit for custom divs of type button_spinner. createView
 * requires both an id and custom_props, parses the props into ButtonSpinner.State with the
 * injected DivComponent, and reports clicks by div id. Unlike the primary button, it exposes no
 * state-change callback. bindView pushes parsed props into an existing ButtonSpinner, and release
 * detaches its listeners.
 */
package soldatix

import android.view.View
import com.zallavo.ui.widget.ButtonSpinner
import com.yandex.div.core.DivCustomContainerViewAdapter
import divcomponent.DivComponent
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom

class ButtonSpinnerDivBinder(
    private val helper: DivComponent<ButtonSpinner.State>,
    private val onButtonClicked: (String) -> Unit
) : DivCustomContainerViewAdapter {

    override fun isCustomTypeSupported(type: String): Boolean = type == "button_spinner"

    override fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath): View {
        val id = requireNotNull(div.id)
        val customProps = helper.fromJson(
            requireNotNull(div.customProps) { "custom_props of button_spinner should be not null" }
        )
        return ButtonSpinner(divView.context, customProps)
            .apply { setOnClickListener { onButtonClicked(id) } }
    }

    override fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath) {
        if (view !is ButtonSpinner) return
        // Missing custom_props are tolerated on rebind and keep the view's state, whereas
        // createView throws for them.
        div.customProps?.let {
            val customProps = helper.fromJson(it)
            view.bindState(customProps)
        }
    }

    override fun release(view: View, div: DivCustom) {
        if (view !is ButtonSpinner) return
        view.detachListeners()
    }

    companion object
}
