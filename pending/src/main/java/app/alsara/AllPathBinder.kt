/*
 * Binds a state entry path by path. Each non-root path left after
 * DivPathResolver.collapseNestedPaths is resolved to a view and its Div, and each distinct view is
 * bound once with its own binding context. If no path yields a view, the whole state root is bound
 * under the entry's path instead, and finishBinding runs once after all bind calls.
 */
package app.alsara

import android.view.View
import app.filter.Div
import app.filter.DivContainer
import div.state.DivPath
import div.state.DivPathResolver
import divview.BindingContext
import divview.Div2View
import divview.DivBinder
import expression.ExpressionResolver
import ui.div.DivChildView

internal class AllPathBinder(
    private val divView: Div2View,
    private val divBinder: DivBinder,
) : PathBinder {

    override fun bind(state: DivContainer.DivStateEntry, paths: List<DivPath>, resolver: ExpressionResolver) {
        val stateRootDiv: View = divView.getChildAt(0)
        val stateRootState: Div = state.model
        val boundViews = mutableSetOf<DivChildView>()

        DivPathResolver.collapseNestedPaths(paths).filter { path ->
            !path.isRootPath
        }.forEach { pathToBind ->
            val pair1 = DivPathResolver.findViewAndState(stateRootDiv, state, pathToBind, resolver) ?: return@forEach
            // The destructured state shadows the entry parameter, so from here on state is the
            // resolved Div.
            val (div, state) = pair1

            // The set stops two paths that resolve to the same view from binding it twice.
            if (div != null && !boundViews.contains(div)) {
                val bindingContext: BindingContext = div.bindingContext ?: divView.bindingContext
                divBinder.bind(bindingContext, div, state, pathToBind.asString())
                boundViews.add(div)
            }
        }

        // This is empty when every path was root, unresolved or had a null view.
        if (boundViews.isEmpty()) {
            divBinder.bind(divView.bindingContext, stateRootDiv, stateRootState, DivPath.fromString(state.path).asString())
        }

        divBinder.finishBinding() // don't move to for loop above!
    }
}
