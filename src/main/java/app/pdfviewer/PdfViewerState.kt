/*
 * View state for one document URL. It starts in full loading mode, with no error and no image
 * files.
 */
package app.pdfviewer

import androidx.annotation.StringRes
import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.RefreshMode

data class PdfViewerState(
    val docUrl: String,
    @StringRes val titleRes: Int,
    val loading: RefreshMode = RefreshMode.FULL,
    val error: ErrorMessage? = null,
    val pdfImageFiles: List<String> = emptyList()
) : ViewState
