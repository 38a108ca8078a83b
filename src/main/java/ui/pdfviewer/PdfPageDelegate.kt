/*
 * Delegate that accepts every string and inflates the page layout without attaching it to the
 * parent. It wraps the layout in PdfPageViewHolder, which does the binding.
 */
package ui.pdfviewer

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PdfPageDelegate : ItemBindingAdapter<String, String, PdfPageViewHolder>() {

    override fun accepts(item: String): Boolean = true

    override fun createViewHolder(parent: ViewGroup): PdfPageViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_viewer_page, parent, false)
        return PdfPageViewHolder(binding)
    }

}
