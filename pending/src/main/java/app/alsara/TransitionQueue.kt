package app.alsara

import androidx.core.view.doOnPreDraw
import androidx.transition.Transition
import divview.Div2View

// Collects transitions and clears them before the view's next draw.
open class TransitionQueue(private val div2View: Div2View) {

    private val transitions = mutableListOf<Transition>()

    private var scheduled = false

    /**
     * Registers the pre-draw clear at most once per pending draw, so listeners never stack on repeated adds.
     */
    private fun scheduleClear() {
        if (scheduled) return
        div2View.doOnPreDraw {
            scheduled = false
            clear()
        }
        scheduled = true
    }

    open fun addTransition(transition: Transition) {
        transitions += transition
        scheduleClear()
    }

    open fun clear() {
        transitions.clear()
    }
}
