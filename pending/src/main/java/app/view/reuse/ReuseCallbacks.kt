/*
 * Entry points for reuse events on a view. Each body here is empty, so calling one has no effect.
 */
package app.view.reuse

import com.yandex.div.core.view2.reuse.RebindTask
import com.yandex.div.core.view2.reuse.a_2

object ReuseCallbacks {

    fun onAttach(view: a_2) {
    }

    fun onDetach(view: a_2) {
    }

    fun onBind(view: a_2) {

    }

    fun onRelease(view: a_2) {
    }

    fun onReset(view: a_2) {

    }

    fun onUnsupportedElement(view: a_2, e: RebindTask.UnsupportedElementException) {

    }
}
