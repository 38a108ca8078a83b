/*
 * Verifies a recipient card number as soon as the entered PAN looks complete and valid. It watches
 * NewCardState, skips repeats of the same raw PAN, and for each new candidate emits StartCheck
 * followed by the outcome of addCard with owner RECIPIENT.
 */
package app.cards.effects

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.mvi.LoggingMiddleware
import app.payment.input.cardNumberLengths
import app.card.form.validatePan
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import domain.CardsRepository
import payment.card.CardOwner

class RecipientSearchEffects(private val cardsRepository: CardsRepository) :
    LoggingMiddleware<CardScreenState, CardAction, VerificationResult, ScreenEffect>() {

    /**
     * switchMap abandons an in-flight check when the PAN changes. onErrorResumeNext swallows a
     * failing addCard after StartCheck was already sent, so no result action follows it.
     */
    override fun bind(
        states: Observable<CardScreenState>,
        actions: Observable<CardAction>,
        events: Consumer<VerificationResult>,
        navigationCommands: Consumer<ScreenEffect>
    ): Observable<CardAction> = states
        .ofType(CardScreenState.NewCardState::class.java)
        .map { it.renderCard.unformattedPan }
        .distinctUntilChanged()
        .filter {
            // The range spans from the first to the last element, so any length in between passes,
            // even one not listed itself.
            val lengths = cardNumberLengths
            it.length in lengths.first..lengths.last && it.validatePan()
        }
        .switchMap { pan ->
            Single.concat(
                Single.just(CardAction.StartCheck),
                cardsRepository
                    .addCard(pan, CardOwner.RECIPIENT, null, null, null)
                    .map {
                        // A failed check without a rejectReason still counts as CardOk; only a
                        // non-null reason yields OnVerificationError.
                        val reason = it.rejectReason
                        if (it.success) CardAction.CardOk
                        else if (reason != null) CardAction.OnVerificationError(reason)
                        else CardAction.CardOk
                    }
            ).toObservable()
                .onErrorResumeNext(Observable.empty<CardAction>())
        }
}
