/*
 * Extension functions that mark views as pooling containers through a view tag and dispose
 * listeners kept in a per-view holder, which is also stored as a tag. Disposal walks either the
 * view with its whole subtree or only its direct children, and it creates an empty holder on any
 * view that lacks one.
 */
package app.ui.pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import com.zallavo.wallet.R

private val poolingContainerListenerHolderTagId = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTagId = R.id.is_pooling_container_tag

fun View.setPoolingContainer(isPoolingContainer: Boolean) {
    setTag(isPoolingContainerTagId, isPoolingContainer)
}

fun View.disposeDescendants() {
    allViews.forEach { view -> view.getOrCreateHolder().disposeListeners() }
}

fun ViewGroup.disposeChildren() {
    for (view in this.children) view.getOrCreateHolder().disposeListeners()
}

private fun View.getOrCreateHolder(): PoolingContainerListenerHolder {
    var holder = getTag(poolingContainerListenerHolderTagId) as PoolingContainerListenerHolder?

    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(poolingContainerListenerHolderTagId, holder)
    }

    return holder
}
