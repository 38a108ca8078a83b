/*
 * Routes profile-screen clicks to navigation commands, repository writes, a copy request and
 * back-press tracking. Each click type has its own branch, and several branches pair the click
 * with the newest state through withLatestFrom, so a click that arrives before any state has been
 * emitted is dropped. All branches are merged and switched to never, so bind emits no actions. The
 * work happens in side effects while the merged stream is subscribed.
 */
package app.analytics.rx

import app.lorlavex.api.LorlaVexApi
import app.mvi.Middleware
import app.mvi.Action
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferInfo
import app.payment.flow.NavigationCommand as TransferNavigationCommand
import app.payment.flow.TransferResult
import app.rx.filterDigits
import app.screen.AmplitudeAnalytics
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Binds ProfileEpic's screen events to LorlaVexApi calls, navigation commands, Amplitude
 * tracking and copy requests.
 */
class ProfileEpic<S: TransferInfo, A: Action, NC : app.payment.flow.EventMarker>(
    private val repository: LorlaVexApi,
    private val amplitude: AmplitudeAnalytics
    ) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>,
                   navigationCommands: Consumer<NC>): Observable<A> {

        // On done, state.method is stored as the notification type, the drop-items flag is set to
        // true, and then Close is sent with state.goal.
        val updateNotificationType = actions.ofType(ScreenEvent.OnDoneClick::class.java).withLatestFrom(states)
            .map { (_, state) ->
                repository.setNotificationType(state.method)
                // Returning the state passes it on to markProfileLoaded and then to emitUserId, so
                // both repository writes happen before Close is sent.
                state
            }
            .doOnNext { markProfileLoaded(it) }
            .doOnNext { emitUserId(navigationCommands, it) }

        val goToSupport = actions.ofType(ScreenEvent.OnGoToSupportClick::class.java)
            .doOnNext { emitSupportClick(navigationCommands, it) }

        val goToIncreaseLimits = actions.ofType(ScreenEvent.OnIncreaseLimitsCLick::class.java)
            .doOnNext { emitNavigationBack(navigationCommands, it) }

        // Receipt clicks need a state because the receipt command reads currencyCode and result
        // from it.
        val onProfileLoaded = actions.ofType(ScreenEvent.OnReceiptClick::class.java).withLatestFrom(states)
            .doOnNext { emitProfileLoaded(navigationCommands, it) }

        val goToBack = actions.ofType(ScreenEvent.BackPressed::class.java)
            .switchMap { resetAnalytics(navigationCommands, it) }

        val onRateUs = actions.ofType(ScreenEvent.OnRateUs::class.java)
            .doOnNext {emitRefreshed(navigationCommands, it)}

        // The completable emits nothing, and toObservable only matches the merged type. A failing
        // sendMessage ends the whole merged stream with an error.
        val onConsentAccepted = actions.ofType(ScreenEvent.ConsentAccepted::class.java).withLatestFrom(states)
            .flatMapCompletable { saveProfile(it) }
            .toObservable<A>()

        // selectProfile passes the state through unchanged, and emitLocale then copies the digits
        // of its transactionId.
        val showMoreAction = actions.ofType(ScreenEvent.OnCopyNumberClick::class.java)
            .withLatestFrom(states) { event, currentState -> selectProfile(event, currentState) }
            .switchMap { emitLocale(events, it) }

        // switchMap to never discards every item, and an error in any branch terminates all of
        // them.
        return Observable.merge(listOf(
            updateNotificationType,
            goToSupport,
            goToIncreaseLimits,
            onProfileLoaded,
            goToBack,
            onRateUs,
            onConsentAccepted,
            showMoreAction
        )).switchMap { Observable.never() }
    }

    private fun markProfileLoaded(state: S) = state.apply { repository.setDropItemsPosition(true) }

    /**
     * ignoreElement drops the response and keeps only success or failure. The message is sent with
     * state.currencyCode and event.desc.
     */
    private fun saveProfile(pair: Pair<ScreenEvent.ConsentAccepted, S>): CompletableSource = pair.let { (event, state) ->
        repository.sendMessage(state.currencyCode, event.desc).ignoreElement()
    }

    private fun selectProfile(event: ScreenEvent.OnCopyNumberClick, state: S): S = state

    private fun emitUserId(navigationCommands: Consumer<NC>, state: S): S = state.apply {
        navigationCommands.accept(TransferNavigationCommand.Close(routingTarget = state.goal) as NC) }

    /**
     * Digits are taken from transactionId. A null transactionId still sends a CopyRequest, with
     * empty text.
     */
    private fun emitLocale(events: Consumer<CopyAction>, state: S): Observable<A> = state.apply {
        events.accept(CopyAction.CopyRequest(transactionId?.filterDigits() ?: "")) }.let { Observable.never() }

    private fun emitSupportClick(navigationCommands: Consumer<NC>, event: ScreenEvent.OnGoToSupportClick) {
        navigationCommands.accept(TransferNavigationCommand.GoToSupport as NC)
    }

    private fun emitNavigationBack(navigationCommands: Consumer<NC>, event: ScreenEvent.OnIncreaseLimitsCLick) {
        navigationCommands.accept(TransferNavigationCommand.GoToVerification as NC)
    }

    /**
     * state.result must be TransferResult.TransferExtra. Any other value throws ClassCastException
     * inside doOnNext, which errors the merged stream. paymentIdHash is filled from currencyCode.
     */
    private fun emitProfileLoaded(navigationCommands: Consumer<NC>, pair: Pair<ScreenEvent.OnReceiptClick, S>) = pair.let { (_, state) ->
        navigationCommands.accept(
            TransferNavigationCommand.GoToReceipt(
                paymentIdHash = state.currencyCode,
                receiptIds = (state.result as TransferResult.TransferExtra).receiptIds
            ) as NC
        )
    }

    /**
     * Tracking runs before the BackPressed command is sent. switchMap then holds the returned
     * never until the next back press replaces it.
     */
    private fun resetAnalytics(navigationCommands: Consumer<NC>, event: ScreenEvent.BackPressed): Observable<A> {
        amplitude.trackBackPressed()
        navigationCommands.accept(TransferNavigationCommand.BackPressed as NC)
        return Observable.never()
    }

    private fun emitRefreshed(navigationCommands: Consumer<NC>, event: ScreenEvent.OnRateUs)  {
        navigationCommands.accept(TransferNavigationCommand.GoToRateUs as NC)
    }
}
