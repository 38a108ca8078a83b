package app.details.json

import android.view.View
import bu0.p_2
import com.zallavo.ui.component.DetailsComponent
import divcomponent.DivComponent
import app.filter.r9_2
import xu0.j_2

class DetailsComponentViewFactory(
    private val helper: DivComponent<DetailsComponent.State>,
    private val onDetailsStateChanged: (id: String, state: DetailsComponent.State) -> Unit,
    private val onPromoCodeClicked: (id: String) -> Unit,
    private val onEditClicked: (id: String) -> Unit,
) : p_2 {
    /**
     * Matches only the type string details_component.
     */
    override fun b(type: String): Boolean = type == "details_component"

    override fun d(
        div: r9_2,
        divView: j_2,
        expressionResolver: qw0.e_2,
        path: qu0.e_2,
    ): View {
        // A missing id or missing custom props throws IllegalArgumentException instead of building
        // an empty component.
        val id = requireNotNull(div.id)
        val data =
            requireNotNull(div.i) {
                "custom_props of details_component should be not null"
            }
        val state = helper.parse(data)
        return DetailsComponent(divView.context, state).apply {
            // The handlers capture the div id so the outer callbacks can tell which component
            // fired.
            onStateChanged = { state ->
                this@DetailsComponentViewFactory.onDetailsStateChanged.invoke(id, state)
            }
            onPromoCodeClicked = {
                this@DetailsComponentViewFactory.onPromoCodeClicked.invoke(id)
            }
            onEditClicked = {
                this@DetailsComponentViewFactory.onEditClicked.invoke(id)
            }
        }
    }

    override fun e(
        view: View,
        div: r9_2,
        divView: j_2,
        expressionResolver: qw0.e_2,
        path: qu0.e_2,
    ) {
        // Views of another class, and divs without custom props, are left as they are.
        if (view is DetailsComponent) {
            div.i?.let { data ->
                val state = helper.parse(data)
                view.bind(state)
            }
        }
    }

    override fun a(
        view: View,
        div: r9_2,
    ) {
        if (view is DetailsComponent) {
            view.reset()
        }
    }
}
