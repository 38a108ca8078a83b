package app.inputfield

import android.view.View
import app.customview.DivComponent
import bu0.p_2
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.LargeInputField
import app.filter.r9_2
import xu0.j_2

class LargeInputFieldViewFactory(
    private val helper: DivComponent<InputField.State>,
    private val onStateChanged: (id: String, state: InputField.State) -> Unit,
    private val onIconClick: (id: String) -> Unit,
    private val onClick: (id: String) -> Unit,
) : p_2 {

    /**
     * Matches only the exact custom type TYPE.
     */
    override fun b(type: String) = type == TYPE

    override fun d(
        div: r9_2,
        divView: j_2,
        expressionResolver: qw0.e_2,
        path: qu0.e_2
    ): View {
        // requireNotNull throws if the id or custom props are absent. Every callback is keyed by
        // this id.
        val id = requireNotNull(div.id)
        val customProps = requireNotNull(div.i) {
            "custom_props of large_input_field should be not null"
        }
        val state = helper.parse(customProps)

        return LargeInputField(divView.context, state).apply {
            // Each callback captures the id, so the listener knows which field raised the event.
            onStateChanged = { notifyStateChanged(id, it) }
            setOnIconClick { notifyIconClick(id) }
            setOnClick { notifyClick(id) }
        }
    }

    override fun e(
        view: View,
        div: r9_2,
        divView: j_2,
        expressionResolver: qw0.e_2,
        path: qu0.e_2
    ) {
        // Views of other types are skipped. Null custom props leave the view's current state
        // untouched.
        if (view !is LargeInputField) return

        val customProps = div.i
        if (customProps != null) {
            val state = helper.parse(customProps)
            view.applyState(state)
        }
    }

    /**
     * Drops the callbacks attached at creation, so this view stops reporting events.
     */
    override fun a(view: View, div: r9_2) {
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
