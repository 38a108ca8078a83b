/*
 * Draws a form response as a vertical, padded stack with one FieldView child per field response.
 * Each render call applies an update lambda to the stored FormResponse. It then repaints the
 * background and border from the new state and rebuilds every child. Each child gets its label,
 * its response and the form's text color.
 */
package app.form

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources4.Renderer as CardLimit
import app.resources4.DimenIds
import app.ui.util.setBackgroundAndBorder

public class FormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes), CardLimit {

    private var state: FormResponse = FormResponse()
    /**
     * Pixel spacing used both as this view's padding and as each child's margins.
     */
    private val padding: Int

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = context.resources.getDimensionPixelOffset(DimenIds.zuia_spacing_xsmall)
        setPadding(padding, padding, padding, padding)
        clipChildren = true
        orientation = VERTICAL
        this.padding = padding
        // An identity update draws once with the default FormResponse, before any caller renders.
        render { this }
    }

    override fun render(renderingUpdate: FormResponse.() -> FormResponse) {
        state = state.renderingUpdate()
        setBackgroundAndBorder(
            borderColor = state.state.borderColor,
            backgroundColor = state.state.backgroundColor
        )
        // Children are rebuilt on every render, so their count always matches fieldResponses; an
        // empty list leaves none.
        removeAllViews()
        state.state.fieldResponses.forEach { fieldResponse ->
            addView(
                FieldView(context).apply {
                    render {
                        toBuilder().updateState {
                            // this@FormView selects the form's own state rather than anything
                            // reachable through the lambda receivers.
                            copy(fieldResponse.label, fieldResponse.response, this@FormView.state.state.textColor)
                        }.build()
                    }
                },
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                    it.setMargins(padding, padding, padding, padding)
                }
            )
        }
    }
}
