/*
 * Maps each PdfResult to a copy of the state, changing only loading, error and the image file
 * list.
 */
package store2

import app.mvi.Reducer
import app.payments3.RefreshMode
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState

class StateReducer : Reducer<PdfViewerState, PdfResult> {
    override fun reduce(action: PdfResult, state: PdfViewerState): PdfViewerState = when (action) {
        // Idle keeps the previous error and files while loading.
        PdfResult.Idle -> state.copy(loading = RefreshMode.FULL)
        is PdfResult.Success -> state.copy(loading = RefreshMode.NONE, error = null, pdfImageFiles = action.pdfImagePaths)
        is PdfResult.Error -> state.copy(loading = RefreshMode.NONE, error = action.uiError)
        // Cancelled sets REFRESH rather than NONE and leaves error and files unchanged.
        PdfResult.Cancelled -> state.copy(loading = RefreshMode.REFRESH)
    }
}
