/*
 * Builds an MviStore over PdfViewerState that reduces PdfResult with StateReducer, uses
 * RateUsMiddleware as its only middleware and starts from the caller's initial state.
 */
package store2

import app.mvi.MviStore
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState
import ratereview.presenter.RateUsMiddleware
import schedulers.SchedulersProvider

class ScreenStore(
    loadingMiddleWare: RateUsMiddleware,
    schedulersProvider: SchedulersProvider,
    initialState: PdfViewerState
) : MviStore<PdfViewerState, PdfResult, app.mvi.Event, Any>(
    schedulersProvider,
    StateReducer(),
    setOf(loadingMiddleWare),
    initialState
)
