package soldatix

import android.view.View
import com.zallavo.ui.widget.ButtonSpinner
import divcustom.DivCustomBinder
import divcomponent.DivComponent
import div.state.DivPath
import divview.Div2View
import expressions.ExpressionResolver
import filter.DivItem

class ButtonSpinnerDivBinder(
    private val helper: DivComponent<ButtonSpinner.State>,
    private val onButtonClicked: (String) -> Unit
) : DivCustomBinder {

    override fun isButtonType(type: String): Boolean = type == "button_spinner"

    /**
     * Throws IllegalArgumentException when the item has no id or no custom_props.
     */
    override fun createView(div: DivItem, divView: Div2View, expressionResolver: ExpressionResolver, path: DivPath): View {
        val id = requireNotNull(div.id)
        val customProps = helper.fromJson(
            requireNotNull(div.customProps) { "custom_props of button_spinner should be not null" }
        )
        // Only clicks are reported; this binder passes no state-change callback.
        return ButtonSpinner(divView.context, customProps)
            .apply { setOnClickListener { onButtonClicked(id) } }
    }

    override fun bindView(view: View, div: DivItem, divView: Div2View, expressionResolver: ExpressionResolver, path: DivPath) {
        // Views of another type are ignored, and missing custom_props keeps the current state.
        if (view !is ButtonSpinner) return
        div.customProps?.let {
            val customProps = helper.fromJson(it)
            view.bindState(customProps)
        }
    }

    /**
     * Releases listeners set on the view; other view types are skipped.
     */
    override fun unbindView(view: View, div: DivItem) {
        if (view !is ButtonSpinner) return
        view.detachListeners()
    }

    companion object
}
