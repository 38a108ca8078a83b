/*
 * Builds and updates MessageView widgets for div custom blocks of type message. createView parses
 * the block's custom properties into an initial state and wires the view's callbacks to the
 * constructor lambdas, tagged with the div id. bindView parses the properties again onto an
 * existing view, and release clears the callbacks.
 */
package app.weltatec

import android.view.View
import divcomponent.DivComponent
import com.zallavo.ui.widget.MessageView
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom

/**
 * Adapts the EvsaNix custom "message" block to MessageView. Each callback gets the div id, so one
 * factory can serve several messages.
 */
internal class MessageViewFactory(
    private val stateHelper: DivComponent<MessageView.State>,
    private val onStateChanged: (id: String, state: MessageView.State) -> Unit,
    private val onLinkClick: (id: String) -> Unit,
    private val onCloseClick: (id: String) -> Unit,
    private val onActionClick: (id: String) -> Unit,
) : DivCustomContainerViewAdapter {
    override fun bindView(
        view: View,
        div: DivCustom,
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        path: DivStatePath,
    ) {
        // Views of any other class are left untouched, and a block with no custom properties keeps
        // its current state, whereas createView rejects that case.
        if (view !is MessageView) return
        val props = div.customProps
        if (props != null) {
            view.setState(stateHelper.fromJson(props))
        }
    }

    override fun createView(
        div: DivCustom,
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        path: DivStatePath,
    ): View {
        // Both requireNotNull calls throw IllegalArgumentException; the id must be present because
        // every callback below captures it.
        val id = requireNotNull(div.id)
        val props = requireNotNull(div.customProps) {
            "custom_props of message should be not null"
        }
        val initialState = stateHelper.fromJson(props)
        val view = MessageView(divView.context, initialState)
        view.onStateChanged = { onStateChanged.invoke(id, it) }
        view.onLinkClick = { onLinkClick(id) }
        view.onCloseClick = { onCloseClick(id) }
        view.onActionClick = { onActionClick(id) }
        return view
    }

    /**
     * Undoes the listener wiring done in createView when EvsaNix releases the view.
     */
    override fun release(view: View, div: DivCustom) {
        if (view !is MessageView) return
        view.resetCallbacks()
    }

    /**
     * Matches the custom type exactly, so any other string, including a different letter case,
     * returns false.
     */
    override fun isCustomTypeSupported(type: String) = type == "message"
}
