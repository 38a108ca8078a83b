package app.evsanix.extensions

import android.view.View
import app.filter.b7_2
import qw0.e_2
import xu0.j_2

/**
 * Every entry point is open, so subclasses can replace the dispatch.
 */
open class DivExtensionController(private val handlers: List<DivExtensionHandler>) {

    /**
     * False when div.k() is null or empty, or when no handlers are registered. Every method below
     * then returns without doing anything.
     */
    private fun hasHandlers(div: b7_2): Boolean = !div.k().isNullOrEmpty() && handlers.isNotEmpty()

    open fun bindView(divView: j_2, expressionResolver: e_2, view: View, div: b7_2) {
        if (!hasHandlers(div)) return

        // Handlers run in list order, and every handler that accepts the div is called, not just
        // the first.
        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.bindView(divView, expressionResolver, view, div)
        }
    }

    open fun releaseView(divView: j_2, expressionResolver: e_2, view: View, div: b7_2) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.unbindView(divView, expressionResolver, view, div)
        }
    }

    open fun prepareDiv(div: b7_2, expressionResolver: e_2) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.prepareDiv(div, expressionResolver)
        }
    }

    open fun onViewAttached(
        divView: j_2,
        expressionResolver: e_2,
        view: View,
        div: b7_2
    ) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.releaseView(divView, expressionResolver, view, div)
        }
    }
}
