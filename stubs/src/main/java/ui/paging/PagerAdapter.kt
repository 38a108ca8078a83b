// Stand-in (stubs/): DivKit's pager adapter (DivKit is not served by the registry); only setOrientation.
package ui.paging

import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter of a pager's pages; it is told when the pager turns to the other orientation.
 */
abstract class PagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun setOrientation(orientation: Int)
}
