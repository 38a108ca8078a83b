/*
 * Answers each Share action by loading a file uri for the first receipt of the latest screen state
 * and publishing it as a PdfEvent. withLatestFrom keeps only the state, and a Share that arrives
 * before states has emitted is dropped. flatMapSingle lets several loads run at once, none
 * cancelling another.
 */
package app.profile.effects2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receipt2.ReceiptLoader
import app.mvi.Action
import app.mvi.Event
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

class PhotoUploadEffects<A : Action, E : Event>(
    private val repository: ReceiptLoader,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<ReceiptScreenState, A, E, ReceiptEffect>() {

    override fun bind(
        states: Observable<ReceiptScreenState>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<ReceiptEffect>
    ): Observable<A> =

        actions.ofType(ReceiptAction.Share::class.java)
            .withLatestFrom(states, BiFunction<ReceiptAction.Share, ReceiptScreenState, ReceiptScreenState> { action, state -> state })
            .flatMapSingle { uploadPhoto(it, events) }

    @Suppress("UNCHECKED_CAST")
    private fun uploadPhoto(state: ReceiptScreenState, events: Consumer<E>): Single<A> {
        // Needs at least one receipt: first() throws inside the Single, so onErrorReturn below
        // converts it.
        return Single.fromCallable { state.receipts.first() }

            //load the receipt file uri
            .flatMap { receipt -> repository.loadReceiptUri(state.paymentIdHash, receipt.id, receipt.datetime) }

            //publish the loaded file and emit the retry action
            .map { photoId ->
                events.accept(PdfEvent.OnPdfFileLoaded(photoId) as E)
                // After the event is published the stream emits Retry, the action AnalyticsEffects
                // tracks. The event and the action are cast to E and A without a check, so a
                // mismatched type fails only where the value is used.
                ReceiptAction.Retry as A
            }

            //map error action
            .onErrorReturn { err -> ReceiptAction.OnError(appErrorHandler.handle(err)) as A }
    }

}
