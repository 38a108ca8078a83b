/*
 * After a CardRequested action, polls the referral request state once per second until the state
 * is terminal. Each poll is paired with a running try count, and polling stops when the state
 * leaves PENDING or the count reaches 30. READY claims the account. FAILED or the thirtieth
 * PENDING poll ends in an error. Every outcome reports to ScreenEvents, pushes a
 * VerificationResult to events and sends ScreenEffect.Exit, and no CardAction is ever emitted.
 */
package app.cards.effects

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.mvi.LoggingMiddleware
import app.screen.ScreenEvents
import app.wallet.referral.AccountsState
import app.wallet.referral.CardTokenRequestState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import referral.ReferralRepository
import java.util.concurrent.TimeUnit
import kotlin.Pair

class ReferralPollingEffects(
    private val referralRepository: ReferralRepository,
    private val amplitude: ScreenEvents
) : LoggingMiddleware<CardScreenState, CardAction, VerificationResult, ScreenEffect>() {
    /**
     * switchMap drops the polling of an earlier request when a new CardRequested arrives.
     */
    override fun bind(
        states: Observable<CardScreenState>,
        actions: Observable<CardAction>,
        events: Consumer<VerificationResult>,
        navigationCommands: Consumer<ScreenEffect>
    ): Observable<CardAction> = actions
        .ofType(CardAction.CardRequested::class.java)
        .switchMap { request ->
            referralRepository.requestState(request.requestId)
                .onErrorReturn { CardTokenRequestState(request.requestId, accountsState = AccountsState.FAILED) }
                .toObservable()
                .repeatWhen { it.delay(1, TimeUnit.SECONDS) }
                // Count the polls: each result carries one try, the scan sums them up
                .map { 1L to it }
                .scan { (tries, _), (step, data) -> (tries + step) to data }
                .takeUntil { (tries, v): Pair<Long, CardTokenRequestState> -> v.accountsState != AccountsState.PENDING || tries == 30L }
                .flatMap { (tries, data) ->
                    when (data.accountsState) {
                        // Example: scan passes the first poll through as tries 1, and the
                        // thirtieth poll carries 30. takeUntil lets that item through before
                        // stopping, so a still-PENDING thirtieth poll lands in the give-up branch.
                        AccountsState.PENDING -> when {
                            // Earlier PENDING polls pass on only to be mapped to never below, so
                            // they emit nothing.
                            tries < 30L -> Observable.just(tries to data)
                            else -> {
                                amplitude.onSubmit()
                                events.accept(VerificationResult.Error)
                                navigationCommands.accept(ScreenEffect.Exit)
                                Observable.never<Pair<Long, CardTokenRequestState>>()
                            }
                        }
                        // The claim's completion and its failure both end the flow with Exit.
                        // onErrorComplete keeps a claim failure from erroring the polling stream.
                        AccountsState.READY -> {
                            referralRepository
                                .claim(data.accountId.orEmpty())
                                .doOnComplete {
                                    amplitude.onFocus()
                                    events.accept(VerificationResult.Success)
                                    navigationCommands.accept(ScreenEffect.Exit)
                                }
                                .doOnError {
                                    amplitude.onSubmit()
                                    events.accept(VerificationResult.Error)
                                    navigationCommands.accept(ScreenEffect.Exit)
                                }
                                .onErrorComplete()
                                .andThen(Observable.never<Pair<Long, CardTokenRequestState>>())
                        }
                        // This also covers a failing requestState call, which onErrorReturn turns
                        // into a FAILED state.
                        AccountsState.FAILED -> {
                            amplitude.onSubmit()
                            events.accept(VerificationResult.Error)
                            navigationCommands.accept(ScreenEffect.Exit)
                            Observable.never<Pair<Long, CardTokenRequestState>>()
                        }
                    }
                }
                .flatMap { Observable.never<CardAction>() }
        }
}
