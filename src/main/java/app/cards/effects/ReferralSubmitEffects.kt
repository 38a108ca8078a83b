/*
 * Finishes a referral in one of two ways: linking a newly entered card or claiming an existing
 * token. On Link, the latest NewCardState supplies the PAN and names. The card is saved, a
 * referral is created from the save result, and the returned id is emitted as CardRequested, which
 * ReferralPollingEffects polls. On TokenSelected, the chosen id is claimed directly and the flow
 * ends here.
 */
package app.cards.effects

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.mvi.LoggingMiddleware
import app.screen.ScreenEvents
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import domain.CardsRepository
import referral.ReferralRepository

class ReferralSubmitEffects(
    private val cardsRepository: CardsRepository,
    private val referralRepository: ReferralRepository,
    private val amplitude: ScreenEvents
) : LoggingMiddleware<CardScreenState, CardAction, VerificationResult, ScreenEffect>() {

    override fun bind(
        states: Observable<CardScreenState>,
        actions: Observable<CardAction>,
        events: Consumer<VerificationResult>,
        navigationCommands: Consumer<ScreenEffect>
    ): Observable<CardAction> {
        // withLatestFrom drops any Link that arrives before a NewCardState has been seen, and it
        // pairs each Link with the newest state only.
        val requests = actions
            .ofType(CardAction.Link::class.java)
            .withLatestFrom(states.ofType(CardScreenState.NewCardState::class.java), BiFunction<CardAction.Link, CardScreenState.NewCardState, CardScreenState.NewCardState> { action, state ->
                state
            })
            .flatMapSingle { state ->
                cardsRepository
                    .saveCard(state.renderCard.unformattedPan, null, null)
                    .flatMap {
                        // The value from saveCard goes in as the third argument, after the
                        // first-name and last-name texts.
                        referralRepository.createReferral(
                            state.renderCard.name.text,
                            state.renderCard.receiverState.lastName.text,
                            it
                        )
                    }
                    .onErrorResumeNext { _: Throwable ->
                        amplitude.onSubmit()
                        // A failure in either call reports an error and sends Exit. Single.never
                        // then leaves that request pending, so no CardRequested is emitted for it.
                        events.accept(VerificationResult.Error)
                        navigationCommands.accept(ScreenEffect.Exit)
                        Single.never<String>()}
                    .map { CardAction.CardRequested(it) as CardAction }
            }
        val claims = actions
            .ofType(CardAction.TokenSelected::class.java)
            .flatMap {
                // flatMap claims several selected tokens concurrently. Each outcome reports, emits
                // Success or Error and exits, and onErrorComplete keeps the claims stream alive.
                referralRepository
                    .claim(it.id)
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
                    .andThen(Observable.never<CardAction>())
            }
        // Both branches swallow their failures, so the merged stream does not error; only requests
        // emits actions.
        return Observable.merge(requests, claims)
    }
}
