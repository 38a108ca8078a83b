/*
 * Builds and rebinds CheckBox views for custom elements of type "check_box". createView reads the
 * element's id and custom_props, turns the props into a state through the injected helper, and
 * routes the view's state changes to the callback together with that id. bindView reapplies state
 * from the props when a view is reused. release drops the listener.
 */
package app.checkbox

import android.view.View
import com.yandex.div2.DivCustom
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.CheckBox.CheckBoxState
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.state.DivStatePath
import divcomponent.DivComponent
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver

/**
 * CheckBox [DivCustomContainerViewAdapter] custom view factory.
 *
 * Creates a view for the elements of the "check_box" custom type.
 */
class CheckBoxViewFactory(

    private val helper: DivComponent<CheckBoxState>,
    private val onCheckBoxStateChanged: (String, CheckBoxState) -> Unit,

) : DivCustomContainerViewAdapter {

    override fun createView(
        div: DivCustom,
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        path: DivStatePath,
    ): View {
        // Without an id, requireNotNull throws, because the callback must be able to tell which
        // checkbox changed.
        val id = requireNotNull(value = div.id)
        val customProps = requireNotNull(value = div.customProps) {
            "custom_props of check_box should be not null"
        }
        val state = helper.fromJson(json = customProps)
        val checkBox = CheckBox(divView.context, state)
        checkBox.onStateChanged = { checkBoxState ->
            onCheckBoxStateChanged.invoke(id, checkBoxState)
        }
        return checkBox
    }

    override fun bindView(
        view: View,
        div: DivCustom,
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        path: DivStatePath,
    ) {
        // Views of any other type are left untouched.
        if (view !is CheckBox) {
            return
        }
        val customProps = div.customProps
        // When the props are absent, the view keeps whatever state it already shows.
        if (customProps != null) {
            val state = helper.fromJson(customProps)
            view.restoreState(state)
        }
    }

    override fun isCustomTypeSupported(type: String): Boolean {
        return type == "check_box"
    }

    override fun release(
        view: View,
        div: DivCustom
    ) {
        // Clearing the listener stops a released view from still reporting changes under its old
        // id.
        if (view is CheckBox) {
            view.clearOnStateChanged()
        }
    }

    companion object

}
