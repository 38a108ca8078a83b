package div.state

import divview.Div2View
import kotlin.jvm.JvmField

/**
 * A listener used to be notified when content is bound to [Div2View].
 */
interface DivStateChangeListener {
    /**
     * Called when [divView] content is bound.
     */
    fun onDivBound(divView: Div2View)

    companion object {
        // No-op default for callers that need no binding notifications. @JvmField makes it a
        // static field for Java callers.
        @JvmField
        val NONE: DivStateChangeListener = object : DivStateChangeListener {
            override fun onDivBound(divView: Div2View) = Unit
        }
    }
}
