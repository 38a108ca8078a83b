/*
 * Generates a shareable payment link when a Generate action arrives, using the newest state's
 * link, selected account, amount and comment. Each Generate action is paired with the latest state
 * and dropped unless the required fields are set. Each remaining one calls generateLink, which
 * emits SubmitConfirmed first and SubmitCancelled when the request ends either way. Success also
 * sends a ShareLink navigation command, and failure sends a GenerationError effect.
 */
package app.documents

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import paymentlink.GenerateLinkRequest
import paymentlink.PaymentLinkRepository

internal class DocumentRefreshFeature(
    private val repository: PaymentLinkRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand>() {

    override fun bind(
        states: Observable<ZaltaFenState>,
        actions: Observable<ZaltaFenAction>,
        events: Consumer<ZaltaFenEffect>,
        navigationCommands: Consumer<ZaltaFenCommand>
    ): Observable<ZaltaFenAction> {
        // withLatestFrom drops Generate actions that arrive before states has emitted anything.
        val observables = actions.ofType<ZaltaFenAction.Generate>().withLatestFrom(states)
        return observables.filter {
            val refreshState = it.second
            // A link is only generated once a payment link and an account are present
            !refreshState.paymentLink.isNullOrEmpty() && refreshState.selectedAccount != null }
            .switchMap {
            // The filter above ensures paymentLink and selectedAccount are non-null here, and the
            // !! below rely on that.
            val refreshState = it.second
            repository.generateLink(
                GenerateLinkRequest(
                    paymentLink = refreshState.paymentLink!!,
                    selectedAccount = refreshState.selectedAccount!!,
                    enteredAmount = refreshState.enteredAmount,
                    paymentComment = refreshState.paymentComment
                )
            ).doOnSuccess {
                // These side effects run before the map below, so the ShareLink command is sent
                // before SubmitCancelled is emitted. On failure, the GenerationError effect
                // (handled with false as the second argument) is sent first in the same way.
                navigationCommands.accept(ZaltaFenCommand.ShareLink(it))
            }.doOnError { events.accept(ZaltaFenEffect.GenerationError(errorHandler.handle(it, false))) }
                .map { ZaltaFenAction.Submit.SubmitCancelled as ZaltaFenAction}
                .onErrorReturn { ZaltaFenAction.Submit.SubmitCancelled }
                .toObservable()
                .startWith(ZaltaFenAction.Submit.SubmitConfirmed)
        }
    }
}
