/*
 * Binds a state entry with one bind call by merging all given paths into a single path and binding
 * the view it resolves to. The target starts as the first child view, the entry's model and its
 * path. It is replaced only when the merged path is non-root and resolves to a non-null view, and
 * finishBinding follows that one bind.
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
import util.findBindingContext

// Find a common parent for multiple paths
//  and call `bind` on it only once.
internal class ReducedPathBinder(
    private val divView: Div2View,
    private val divBinder: DivBinder,
) : PathBinder {

    override fun bind(state: DivContainer.DivStateEntry, paths: List<DivPath>, resolver: ExpressionResolver) {
        var stateRootDiv: View = divView.getChildAt(0)
        var stateRootState: Div = state.model
        var stateRootPath: DivPath = DivPath.fromString(state.path)
        val pathToBind: DivPath = mergePaths(paths, stateRootPath)
        if (!pathToBind.isRootPath) {
            // A null result from the resolver ends the method with no bind and no finishBinding
            // call.
            val pair1 = DivPathResolver.findViewAndState(stateRootDiv, state, pathToBind, resolver) ?: return
            val (div, state) = pair1
            // A null view keeps the state root as the target even though the lookup returned a
            // pair.
            if (div != null) {
                stateRootDiv = div
                stateRootState = state
                stateRootPath = pathToBind
            }
        }

        // The binding context found from the chosen view wins, and the Div2View's context is used
        // only when none is found.
        val bindingContext: BindingContext = stateRootDiv.findBindingContext() ?: divView.bindingContext
        divBinder.bind(bindingContext, stateRootDiv, stateRootState, stateRootPath.asString())
        divBinder.finishBinding()
    }

    /**
     * An empty list gives rootPath, and a single path is returned as is. Longer lists fold
     * pairwise with DivPath.merge, and a failed merge resets the running result to rootPath, which
     * is then merged with the remaining paths. For example, with [a, b, c] and merge(a, b) null,
     * the result is merge(root, c), or root if that also fails.
     */
    private fun mergePaths(pathList: List<DivPath>, rootPath: DivPath): DivPath {
        return when (pathList.size) {
            0 -> rootPath
            1 -> pathList.single()
            else -> pathList.reduce { div2, div3 -> DivPath.merge(div2, div3) ?: rootPath }
        }
    }
}
