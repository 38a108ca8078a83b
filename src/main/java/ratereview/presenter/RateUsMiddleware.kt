/*
 * Starts a link load for the current document and maps its outcome to PdfResult.Success with the
 * list or PdfResult.Error with the handled failure. Each trigger is paired with the latest state,
 * so a trigger that arrives before states has emitted is dropped. switchMap disposes a load still
 * running when a new trigger comes, so only the newest load reports.
 */
package ratereview.presenter

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState
import app.receipt2.LinkLoader
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class RateUsMiddleware(
    private val pdfViewerRepository: LinkLoader,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<PdfViewerState, PdfResult, app.mvi.Event, Any>() {
    // Loads the links of the current document at start and again on every Cancelled action
    override fun bind(
        states: Observable<PdfViewerState>,
        actions: Observable<PdfResult>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<Any>
    ): Observable<PdfResult> = Observable.merge(
        Observable.just(PdfResult.Idle),
        actions.ofType(PdfResult.Cancelled::class.java)
    ).withLatestFrom(states).switchMap { pair -> loadReviewData(pair) }

    private fun loadReviewData(pair: Pair<Any, PdfViewerState>): ObservableSource<PdfResult> {
        // The trigger itself is ignored; only the paired state's docUrl decides what is loaded.
        val (_, state) = pair
        return pdfViewerRepository.loadLinks(state.docUrl)
            .toObservable()
            .map<PdfResult> { list -> PdfResult.Success(list) }
            .onErrorReturn { e -> PdfResult.Error(appErrorHandler.handle(e)) }
    }
}
