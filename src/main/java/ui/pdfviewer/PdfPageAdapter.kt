/*
 * List adapter of page strings in which item identity is plain string equality; its single
 * delegate accepts every item.
 */
package ui.pdfviewer

import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class PdfPageAdapter : DelegatingListAdapter<String>(
    object : ItemDiffCallback<String>() {

        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

    }
) {

    init {
        delegatesManager.addDelegate(PdfPageDelegate())
    }

}
