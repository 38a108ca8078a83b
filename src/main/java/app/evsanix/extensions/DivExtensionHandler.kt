/*
 * Contract for one extension: canHandle picks the divs it applies to, and the other methods are
 * its hooks for preparing a div and for binding, attaching and unbinding its view.
 */
package app.evsanix.extensions

import android.view.View
import com.yandex.div2.DivBase
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div.core.view2.Div2View

interface DivExtensionHandler {
    fun canHandle(div: DivBase): Boolean
    fun bindView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivBase)
    fun unbindView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivBase)
    fun onViewAttached(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivBase)
    fun prepareDiv(div: DivBase, expressionResolver: ExpressionResolver)
}
