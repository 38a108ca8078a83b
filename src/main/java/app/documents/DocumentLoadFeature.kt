/*
 * Turns two triggers into a load of the initial response. Each emission of the repository's
 * can-generate-link stream becomes a Back action, and each Close action passes through as it is.
 * Both are merged and switchMapped into fetchInitResponse, which yields a Loading action first and
 * then either Success with the response or Error with the handled throwable.
 */
package app.documents

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.RefreshMode
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import paymentlink.PaymentLinkRepository

internal class DocumentLoadFeature constructor(
    private val repository: PaymentLinkRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand>() {

    override fun bind(
        states: Observable<ZaltaFenState>,
        actions: Observable<ZaltaFenAction>,
        events: Consumer<ZaltaFenEffect>,
        navigationCommands: Consumer<ZaltaFenCommand>
    ): Observable<ZaltaFenAction> {
        val init = repository.observeCanGenerateLink().map<ZaltaFenAction> { ZaltaFenAction.Back }
        return Observable.merge(
            init,
            actions
                .ofType<ZaltaFenAction.Close>()
        ).switchMap {
            // switchMap drops a fetch still in flight when a new trigger arrives, so only the
            // latest trigger's result is emitted. Errors become Error actions, so the outer stream
            // stays alive. For example, a Close action yields Loading(REFRESH) and then Success,
            // while a repository emission yields Loading(FULL) first.
            repository.fetchInitResponse().map<ZaltaFenAction> {
                ZaltaFenAction.Success(it)
            }.onErrorReturn { ZaltaFenAction.Error(errorHandler.handle(it)) }.toObservable().startWith(
                ZaltaFenAction.Loading(
                    progressType = if (it is ZaltaFenAction.Back) {
                        RefreshMode.FULL
                    } else {
                        RefreshMode.REFRESH
                    }
                )
            )
        }
    }
}
