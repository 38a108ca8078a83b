/*
 * Shows one page by parsing the item string as a Uri and loading it into the subsampling scale
 * image view.
 */
package ui.pdfviewer

import android.net.Uri
import android.view.View
import app.ui.binding2.PdfPageBinding
import com.davemorrissey.labs.subscaleview.ImageSource
import recycler.BaseViewHolder

class PdfPageViewHolder(
    containerView: View
) : BaseViewHolder<String>(containerView) {

    private val binding = PdfPageBinding.bind(containerView)

    override fun bind(item: String) {
        binding.pdfPage.setImage(ImageSource.uri(Uri.parse(item)))
    }

}
