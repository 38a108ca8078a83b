/*
 * Builds and rebinds DetailsComponent views for custom divs of type details_component. createView
 * parses the div's custom props into a state and wires the view's callbacks to the factory's,
 * tagging each with the div id. bindView parses the props again and rebinds on reuse, and release
 * clears the view's listeners.
 */
package app.details.json

import android.view.View
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.zallavo.ui.component.DetailsComponent
import divcomponent.DivComponent
import com.yandex.div2.DivCustom
import com.yandex.div.core.view2.Div2View

class DetailsComponentViewFactory(
    private val helper: DivComponent<DetailsComponent.State>,
    private val onDetailsStateChanged: (id: String, state: DetailsComponent.State) -> Unit,
    private val onPromoCodeClicked: (id: String) -> Unit,
    private val onEditClicked: (id: String) -> Unit,
) : DivCustomContainerViewAdapter {
    override fun isCustomTypeSupported(type: String): Boolean = type == "details_component"

    override fun createView(
        div: DivCustom,
        divView: Div2View,
        expressionResolver: com.yandex.div.json.expressions.ExpressionResolver,
        path: com.yandex.div.core.state.DivStatePath,
    ): View {
        // A div without an id or custom props fails here with IllegalArgumentException.
        val id = requireNotNull(div.id)
        val data =
            requireNotNull(div.customProps) {
                "custom_props of details_component should be not null"
            }
        val state = helper.parse(data)
        return DetailsComponent(divView.context, state).apply {
            onStateChanged = { state ->
                this@DetailsComponentViewFactory.onDetailsStateChanged.invoke(id, state)
            }
            // Inside apply the bare name refers to the view's own property, so the qualifier is
            // what routes the click to the factory's callback rather than back to the view.
            onPromoCodeClicked = {
                this@DetailsComponentViewFactory.onPromoCodeClicked.invoke(id)
            }
            onEditClicked = {
                this@DetailsComponentViewFactory.onEditClicked.invoke(id)
            }
        }
    }

    override fun bindView(
        view: View,
        div: DivCustom,
        divView: Div2View,
        expressionResolver: com.yandex.div.json.expressions.ExpressionResolver,
        path: com.yandex.div.core.state.DivStatePath,
    ) {
        // Views of another type, or divs without custom props, are left as they are.
        if (view is DetailsComponent) {
            div.customProps?.let { data ->
                val state = helper.parse(data)
                view.bind(state)
            }
        }
    }

    override fun release(
        view: View,
        div: DivCustom,
    ) {
        if (view is DetailsComponent) {
            view.resetListeners()
        }
    }
}
