/*
 * Extension helpers that refill a ViewGroup from a Div2View's current rebind reusable list, taking
 * pooled views where the list can supply them.
 */
package app.reuse

import android.view.ViewGroup
import app.di.Provider
import app.divview.Div2View
import app.divview.Div2ViewFactory
import app.filter.DivStateBinding
import app.item.DivItem

fun ViewGroup.reuseAllChildren(
    divView: Div2View,
    items: List<DivItem>,
    divViewCreator: Provider<Div2ViewFactory>,
):Boolean {
    // With no active reusable list, no children are removed and false is returned.
    val reusableViews = divView.currentRebindReusableList ?: return false

    // Old children are dropped first, so the group ends with exactly one child per item, in item
    // order.
    removeAllViews()

    items.forEach { item ->
        val child = reusableViews.obtainView(item.div)
            ?: divViewCreator.get().create(item.div, item.resolver)

        addView(child)
    }

    return true
}


fun ViewGroup.reuseChild(
    div2View: Div2View,
    div: DivStateBinding,
): Boolean {
    // A child is added only when the pool yields a view for this div. Otherwise the group is left
    // unchanged.
    div2View.currentRebindReusableList?.obtainView(div)?.let {
        addView(it)
        return true
    }
    return false
}
