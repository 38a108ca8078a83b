/*
 * Supplies the fragment's swipe-refresh layout on demand, reading the property at each call rather
 * than once at construction.
 */
package app.precalc2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment

class SwipeRefreshProvider(
    private val receiver: PreCalcFragment
): () -> SwipeRefreshLayout {

    override fun invoke(): SwipeRefreshLayout {

        return receiver.swipeRefresh
    }
}
