/*
 * Polls the payment or transaction status after each gateway reaction and turns each poll result
 * into events and navigation effects. bind pairs an OnPaymentGatewayReaction with the latest state
 * and fetches the status again one second after each response. It tracks how long the same status
 * has lasted using the repository's sync clock and maps long-lasting statuses to Timeout. Each
 * StatusReceived triggers navigation through emitNavigationForStatus and is preceded downstream by
 * an OnStatus event. The whole stream completes at the first terminal status, so later reactions
 * are no longer processed.
 */
package app.payment2

import app.error.ErrorHandler
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.GatewayState
import app.topup.gateway.PaymentWebData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import app.mvi.LoggingMiddleware
import app.payment.flow.isC2c
import app.lorlavex.api.LorlaVexApi
import app.payments3.PaymentState
import app.payment5.PaymentStatus

class PaymentStatusReactor<S : GatewayState>(
    private val repository: LorlaVexApi,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, GatewayEvent, app.mvi.Event, GatewayEffect>() {

    /**
     * This is 30,000 ms. It is compared against differences between repository.lastSyncTime()
     * values, not against a clock measured here.
     */
    private val pollTimeoutMillis = TimeUnit.SECONDS.toMillis(30)

    override fun bind(
        states: Observable<S>,
        actions: Observable<GatewayEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<GatewayEffect>
    ): Observable<GatewayEvent> {

        // switchMap drops the previous polling loop when a new reaction arrives. The state
        // captured with that reaction stays fixed for the whole loop.
        return actions
            .ofType(GatewayEvent.OnPaymentGatewayReaction::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                fetchPaymentStatus(state)
                    .timeout(17, TimeUnit.SECONDS)
                    .onErrorReturn {
                        appErrorHandler.handle(it)
                        // A failed or timed-out fetch becomes a non-final in-progress status, so
                        // polling keeps going instead of ending the stream with an error.
                        PaymentStatus.InProgress(isFinal = false, originalStatus = PaymentState.PAYMENT_IN_PROGRESS)
                    }
                    .toObservable()
                    .repeatWhen {
                        // This resubscribes to the single-shot fetch one second after each
                        // success. The result is an unbounded poll loop that only takeUntil or a
                        // new reaction ends.
                        it.delay(1, TimeUnit.SECONDS)
                    }
                    .map { repository.lastSyncTime() to it }
                    // keeps the time at which the current status was first received
                    .scan { previous, current ->
                        val (time1, status1) = previous
                        val (time2, status2) = current

                        // For example, (0, InProgress) followed by (1000, InProgress) keeps 0. A
                        // later (2000, Acs) resets the time to 2000.
                        if (status2 != status1) {
                            time2 to status2
                        } else {
                            time1 to status2
                        }
                    }
                    // once a status has lasted longer than the poll timeout, it is reported as a timeout
                    // unless the current web data can still move on from it
                    .map { (syncTime, status) ->
                        if (repository.lastSyncTime() - syncTime <= pollTimeoutMillis) {
                            // With pollTimeoutMillis at 30,000, a status first seen at sync time 0
                            // and still unchanged at 30,000 is reported as it is. At 30,001 it
                            // falls through to the checks below.
                            GatewayEvent.StatusReceived(status, state.webData)
                        } else if (state.webData is PaymentWebData.Acs && !isPendingStatus(status)) {
                            GatewayEvent.StatusReceived(status, state.webData)
                        } else if (state.webData is PaymentWebData.External) {
                            GatewayEvent.StatusReceived(status, state.webData)
                        } else if (state.webData is PaymentWebData.JccDecrypted) {
                            GatewayEvent.StatusReceived(status, state.webData)
                        } else {
                            // This is reached only for web data other than External or
                            // JccDecrypted, and for Acs web data that is still on a pending
                            // status.
                            GatewayEvent.StatusReceived(PaymentStatus.Timeout, state.webData)
                        }
                    }
                    .doOnNext {
                        (it as? GatewayEvent.StatusReceived)?.run {
                            // Every item from the map above is a StatusReceived, so navigation is
                            // sent for each poll before the event moves downstream.
                            emitNavigationForStatus(status, state, navigationCommands)
                        }
                    }
            }
            .concatMap {
                val statusEvents = mutableListOf<GatewayEvent>()
                if (it is GatewayEvent.StatusReceived) {
                    // OnStatus is emitted first and the StatusReceived itself second, because
                    // concatMap keeps the list order.
                    statusEvents.add(GatewayEvent.WebViewEvent.OnStatus(it.status))
                }
                statusEvents.add(it)
                Observable.fromIterable(statusEvents.toList())
            }
            .takeUntil {
                // takeUntil emits the matching event before completing, and that completion
                // disposes both the polling and the actions subscription. Redirect and ACS
                // statuses end polling only when they point at different web data than the state
                // holds.
                it is GatewayEvent.StatusReceived &&
                        (
                                it.status == PaymentStatus.Timeout ||
                                        it.status.isFinal ||
                                        it.status is PaymentStatus.RedirectRequiredSepa && it.webData is PaymentWebData.External && it.status.url != it.webData.url ||
                                        it.status is PaymentStatus.RedirectRequiredSofort && it.webData is PaymentWebData.External && it.status.url != it.webData.url ||
                                        it.status is PaymentStatus.RedirectRequiredJccDecrypted && it.webData is PaymentWebData.JccDecrypted && it.status.url != it.webData.url ||
                                        it.status is PaymentStatus.RedirectRequiredBlik && it.webData is PaymentWebData.External && it.status.url != it.webData.url ||
                                        it.status is PaymentStatus.RedirectRequiredCard && it.webData is PaymentWebData.External && it.status.url != it.webData.url ||
                                        it.status is PaymentStatus.Accepted ||
                                        it.status is PaymentStatus.Acs && it.webData is PaymentWebData.Acs && (it.status.baseUrl != it.webData.url || it.status.paReq != it.webData.paReq)
                                )
            }
    }

    /**
     * C2C payments are read as transactions and all others as payments, both keyed by
     * paymentIdHash.
     */
    private fun fetchPaymentStatus(state: S): Single<PaymentStatus> =
        if (state.isC2c) repository.fetchTransaction(state.paymentIdHash)
        else repository.fetchPayment(state.paymentIdHash)

    private fun isPendingStatus(status: PaymentStatus) =
        status is PaymentStatus.InProgress ||
                status is PaymentStatus.External ||
                status is PaymentStatus.NextPaymentRequired

    private fun emitNavigationForStatus(status: PaymentStatus, state: S, navigationCommands: Consumer<GatewayEffect>) {
        val webData = state.webData
        // Accepted is checked before isFinal, so it goes to the timeout effect even when it also
        // counts as final.
        if (status is PaymentStatus.Accepted || status is PaymentStatus.Timeout) {
            navigationCommands.accept(GatewayEffect.GoToTimeout(state.paymentIdHash, status, state.extra, state.refreshType, state.hasReceipt))
        } else if (status.isFinal) {
            navigationCommands.accept(GatewayEffect.GoToResult(state.paymentIdHash, state.extra, state.refreshType, state.hasReceipt))
        } else if (status is PaymentStatus.Acs && webData is PaymentWebData.Acs && (status.baseUrl != webData.url || status.paReq != webData.paReq)) {
            // This uses the same changed-ACS test as the takeUntil predicate. An unchanged challenge
            // causes no navigation.
            navigationCommands.accept(GatewayEffect.Repeat3ds(state.paymentIdHash, status, state.extra, state.refreshType, state.hasReceipt))
        }
    }
}
