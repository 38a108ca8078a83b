/*
 * Turns verification results into analytics calls and emits no actions of its own. Success events
 * send the transfer amount, currency, method type and both countries to quoteAgain, and Error
 * events call loadTransferInfo. In both branches distinctUntilChanged skips an event equal to the
 * one just before it. andThen(never) keeps each branch open after its source completes, and an
 * error from either completable ends the merged stream.
 */
package app.analytics.rx

import app.mvi.Middleware
import app.mvi.Action
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferInfo
import app.screen.ScreenActions
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsEpic<S: TransferInfo, A: Action, NC : app.payment.flow.EventMarker> (
    private val analytics: ScreenActions) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>, navigationCommands: Consumer<NC>
    ): Observable<A> = listOf(

        actions.ofType(ScreenEvent.VerificationResult.Success::class.java).distinctUntilChanged()
            .flatMapCompletable { trackEvent(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.Error::class.java).distinctUntilChanged()
            .flatMapCompletable { trackLogout(it) }
            .andThen(Observable.never<A>())

    ).let { Observable.merge(it) }

    /**
     * Each argument is null when extra, or any nested field on its path, is null.
     */
    private fun trackEvent(result: ScreenEvent.VerificationResult.Success): CompletableSource =
        analytics.quoteAgain(
            result.extra?.toSum?.value,
            result.extra?.toSum?.currency?.name,
            result.extra?.methodV2Type?.name,
            result.extra?.countryTo,
            result.extra?.countryFrom
        )

    private fun trackLogout(result: ScreenEvent.VerificationResult.Error): CompletableSource =
         analytics.loadTransferInfo()
}
