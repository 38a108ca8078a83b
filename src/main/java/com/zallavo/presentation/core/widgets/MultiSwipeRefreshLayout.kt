/*
 * A swipe-to-refresh layout whose "can the child still scroll up" check can come from outside
 * through a callback, with the default check used when no callback is set.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MultiSwipeRefreshLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    SwipeRefreshLayout(context, attr) {

    var canChildScrollUpCallback: CanChildScrollUpCallback? = null

    override fun canChildScrollUp(): Boolean {
        // When this returns true the pull-to-refresh gesture does not start.
        return canChildScrollUpCallback?.canChildScrollUp() ?: super.canChildScrollUp()
    }

    interface CanChildScrollUpCallback {
        fun canChildScrollUp(): Boolean
    }
}
