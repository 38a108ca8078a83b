/*
 * Fans each div lifecycle call out to the registered extension handlers. Every method first checks
 * the hasHandlers gate, then walks the list in order. It forwards the call to each handler whose
 * canHandle accepts the div, so several handlers can act on one div.
 */
package app.evsanix.extensions

import android.view.View
import com.yandex.div2.DivBase
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div.core.view2.Div2View

open class DivExtensionController(private val handlers: List<DivExtensionHandler>) {

    /**
     * False when div.extensions is null or empty, or when no handlers are registered. Every method below
     * then returns without doing anything.
     */
    private fun hasHandlers(div: DivBase): Boolean = !div.extensions.isNullOrEmpty() && handlers.isNotEmpty()

    open fun bindView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivBase) {
        if (!hasHandlers(div)) return

        // canHandle is asked again on every call, so bind and release reach the same handlers only
        // if their answers stay the same.
        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.bindView(divView, expressionResolver, view, div)
        }
    }

    /**
     * Release is forwarded to the handlers as unbindView.
     */
    open fun releaseView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivBase) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.unbindView(divView, expressionResolver, view, div)
        }
    }

    open fun prepareDiv(div: DivBase, expressionResolver: ExpressionResolver) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.prepareDiv(div, expressionResolver)
        }
    }

    open fun onViewAttached(
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        view: View,
        div: DivBase
    ) {
        if (!hasHandlers(div)) return

        handlers.forEach { extension ->
            if (extension.canHandle(div)) extension.onViewAttached(divView, expressionResolver, view, div)
        }
    }
}
