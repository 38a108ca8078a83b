/*
 * Presenter for the PDF viewer over a ScreenStore. On back press it calls router.exit() and then
 * returns true.
 */
package app.pdfviewer.di

import app.di7.AppComponent
import mvi.BasePresenter
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState
import store2.ScreenStore

class PdfViewerViewModel(
    store: ScreenStore,
    private val router: AppComponent,
) : BasePresenter<PdfViewerState, PdfResult, app.mvi.Event, Any>(store) {

    override fun onBackPressed() = true.also {
        router.exit()
    }
}
