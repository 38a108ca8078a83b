/*
 * A full-width Material button that redraws itself from an ActionButtonRendering. Each render call
 * maps the stored rendering to a new one, keeps it, then applies the text, any colors and the
 * click behaviour. The click listener reads the stored rendering when the click happens, so it
 * always uses the latest state.
 */
package app.actionbutton

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.URLUtil
import app.resources4.AttrIds
import app.resources4.Renderer
import app.ui.util.debounceClick
import com.google.android.material.button.MaterialButton

internal class ActionButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = AttrIds.actionButtonStyle
) : MaterialButton(context, attrs, defStyleAttrs), Renderer<ActionButtonRendering> {

    private var rendering: ActionButtonRendering = ActionButtonRendering()

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Identity update applies the default, empty rendering as soon as the view is created.
        render { it }
    }

    override fun render(renderingUpdate: (ActionButtonRendering) -> ActionButtonRendering) {
        rendering = renderingUpdate(rendering)

        text = rendering.state.text

        rendering.state.backgroundColor?.run {
            setBackgroundColor(this)
        }

        rendering.state.textColor?.run {
            setTextColor(this)
        }

        if (rendering.state.isSupported) {
            // Clicks are forwarded only for a valid URL with a known source
            setOnClickListener(debounceClick {
                // Both uri and urlSource must be non-null; for example, a null source means the
                // click is ignored.
                rendering.state.uri?.let { url ->
                    rendering.state.urlSource?.let { urlSource ->
                        if (url.isNotEmpty() && URLUtil.isValidUrl(rendering.state.uri)) {
                            rendering.onActionButtonClicked(url, urlSource)
                        }
                    }
                }
            })
        } else {
            // A later supported render makes the button clickable again, because
            // setOnClickListener re-enables clicking.
            isClickable = false
        }
    }
}
