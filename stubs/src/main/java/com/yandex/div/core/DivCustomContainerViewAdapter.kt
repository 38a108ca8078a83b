// Stand-in (stubs/): DivKit's custom-view adapter contract (DivKit, a server-driven UI renderer, is
// not served by the registry): what the app's custom views implement. No renderer here calls it.
package com.yandex.div.core

import android.view.View
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivCustom

/** Creates, binds and releases the views of the custom types it supports. */
interface DivCustomContainerViewAdapter {
    fun createView(div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath): View
    fun bindView(view: View, div: DivCustom, divView: Div2View, expressionResolver: ExpressionResolver, path: DivStatePath)
    fun isCustomTypeSupported(type: String): Boolean
    fun release(view: View, div: DivCustom)
}
