/*
 * Resolves div state paths against both the div model tree and the Android view hierarchy.
 * findDivByPath walks a DivPath's state ids in order, and each step calls findDivInState, which
 * searches container-like bindings depth-first and returns the first match. findDivViewByPath
 * searches views for a DivChildView whose last state path equals the path's. findViewAndState
 * combines the two lookups. collapseNestedPaths shrinks a list of paths so that each nested path
 * is stood for by a path containing it.
 */
package div.state

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.filter.Div
import app.filter.DivContainer
import app.filter.DivStateBinding
import app.filter.DivStateData
import expression.ExpressionResolver
import items.DivItem
import items.DivItems
import ui.div.DivChildView

object DivPathResolver {

    /**
     * Only a DivStateModel can match itself, so any non-null result is a DivStateModel; other
     * containers only forward the search to their children, and leaf bindings end it with null.
     */
    private fun DivStateBinding.findDivInState(
        divId: String,
        expressionResolver: ExpressionResolver
    ): DivStateBinding? = when(this) {
        is DivStateBinding.DivStateModel -> {
            if (value.getDivIdOrEmpty() != divId) {
                value.states.findDivById(divId, expressionResolver, DivContainerChildSelector)
            } else {
                this
            }
        }

        is DivStateBinding.Tabs -> {
            // Tab items wrap their divs, so the selector unwraps each item before recursing.
            value.items.findDivById(divId, expressionResolver, DivPagerChildSelector)
        }

        is DivStateBinding.Container -> {
            // Built items carry their own resolvers, so the DivItem overload is used instead of
            // the outer resolver.
            DivItems.buildContainerItems(value, expressionResolver).findDivById(divId)
        }

        is DivStateBinding.Grid -> {
            DivItems.gridItems(value).findDivById(divId, expressionResolver)
        }

        is DivStateBinding.Gallery -> {
            DivItems.buildGalleryItems(value, expressionResolver).findDivById(divId)
        }

        is DivStateBinding.Pager -> {
            DivItems.buildPagerItems(value, expressionResolver).findDivById(divId)
        }

        is DivStateBinding.Custom -> {
            value.items?.findDivById(divId, expressionResolver)
        }

        is DivStateBinding.Text,
        is DivStateBinding.Image,
        is DivStateBinding.Slider,
        is DivStateBinding.Input,
        is DivStateBinding.GifImage,
        is DivStateBinding.Indicator,
        is DivStateBinding.Separator,
        is DivStateBinding.Select,
        is DivStateBinding.Video,
        is DivStateBinding.Switch -> {
            null
        }
    }

    /**
     * Entries the selector maps to null are skipped, and the first match wins, so an earlier child
     * shadows a later one with the same id.
     */
    private fun <T> Iterable<T>.findDivById(
        divId: String,
        expressionResolver: ExpressionResolver,
        getDiv: (T) -> DivStateBinding? = IdentityDivSelector
    ): DivStateBinding? {
        for (entry in this) {
            val div = getDiv(entry) ?: continue
            val result = div.findDivInState(divId, expressionResolver)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * Same first-match scan, but each item is searched with its own resolver.
     */
    private fun Iterable<DivItem>.findDivById(
        divId: String
    ): DivStateBinding? {
        for (entry in this) {
            val div = entry.div
            val resolver = entry.resolver
            val result = div.findDivInState(divId, resolver)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * With A, A/b and C sorted in that order, A/b is replaced by A and the result is [A, C]; this
     * holds provided the comparator puts an ancestor before its descendants.
     */
    fun collapseNestedPaths(paths: List<DivPath>): List<DivPath> {
        // Returning early keeps first() below from throwing on an empty list.
        if (paths.isEmpty()) return paths
        val sortedPaths = paths.sortedWith(DivPath.comparator())
        var current = sortedPaths.first()
        val collapsedList = mutableListOf(current)
        // Each path is replaced by the nearest preceding path that contains it
        for (next in sortedPaths) {
            if (!current.isAncestorOf(next)) {
                current = next
            }
            collapsedList.add(current)
        }
        // The first path is added twice, once before the loop and once in it, and distinct removes
        // the repeats.
        return collapsedList.distinct()
    }

    /**
     * Each id is searched only inside the binding found for the previous id; the second part of
     * each state pair is ignored, and an empty path gives null rather than the receiver.
     */
    fun DivStateBinding.findDivByPath(path: DivPath, resolver: ExpressionResolver): DivStateBinding? {
        var current: DivStateBinding? = this
        val pathStack = path.states
        if (pathStack.isEmpty()) {
            return null
        }
        for ((id, _) in pathStack) {
            current = current?.findDivInState(id, resolver)
            if (current == null) {
                return null
            }
        }
        return current
    }

    fun View.findDivViewByPath(path: DivPath): DivChildView? {
        // Only view groups are checked or descended into, so a DivChildView must itself be a
        // ViewGroup to match.
        if (this !is ViewGroup) return null
        if (this is DivChildView && this.path?.lastStatePath == path.lastStatePath) return this
        children.forEach { child ->
            child.findDivViewByPath(path)?.let {
                return it
            }
        }
        return null
    }

    /**
     * Uses divId first, then id, and calls errorCallback only when both are null.
     */
    fun DivStateData.getDivIdOrEmpty(errorCallback: (() -> Unit)? = null): String = divId ?: id ?: run {
        errorCallback?.invoke()
        ""
    }

    fun View.findViewAndState(state: DivContainer.DivStateEntry, path: DivPath, resolver: ExpressionResolver): Pair<DivChildView?, DivStateBinding.DivStateModel>? {
        val currentView: DivChildView? = findDivViewByPath(path)
        if (currentView == null) {
            val parentPath = path.parentState()
            // Without its own view the state is only resolved while the parent view is shown,
            // or when it is the current top-level state directly under the root
            if (!(parentPath.isRootPath() && state.stateId == path.topLevelStateId) && findDivViewByPath(parentPath) == null) {
                return null
            }
        }
        val currentDivState = state.div.findDivByPath(path, resolver)
            .let { it as? DivStateBinding.DivStateModel }
        if (currentDivState == null) {
            return null
        }
        return currentView to currentDivState
    }

    private object DivPagerChildSelector : (Div.Item) -> DivStateBinding? {
        override fun invoke(item: Div.Item): DivStateBinding? = item.div
    }

    private object DivContainerChildSelector : (DivStateData.State) -> DivStateBinding? {
        override fun invoke(item: DivStateData.State): DivStateBinding? = item.div
    }

    /**
     * An entry that is neither null nor a DivStateBinding throws ClassCastException.
     */
    private object IdentityDivSelector : (Any?) -> DivStateBinding? {
        override fun invoke(item: Any?): DivStateBinding? = item as DivStateBinding?
    }
}
