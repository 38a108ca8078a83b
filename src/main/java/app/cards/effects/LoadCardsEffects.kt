/*
 * Turns every card load into exactly one TokensLoaded action, whether the repository call succeeds
 * or fails.
 */
package app.cards.effects

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import domain.CardsRepository
import payment.card.CardOwner

/**
 * Loads the sender cards when [CardAction.Init] arrives.
 */
class LoadCardsEffects(
    private val cardsRepository: CardsRepository,
) : LoggingMiddleware<CardScreenState, CardAction, VerificationResult, ScreenEffect>() {

    /**
     * flatMapSingle runs overlapping loads side by side, so two Init actions yield two
     * TokensLoaded actions in completion order.
     */
    override fun bind(
        states: Observable<CardScreenState>,
        actions: Observable<CardAction>,
        events: Consumer<VerificationResult>,
        navigationCommands: Consumer<ScreenEffect>,
    ): Observable<CardAction> = actions
        .ofType(CardAction.Init::class.java)
        .flatMapSingle { loadCards() }

    /**
     * A failing load becomes TokensLoaded with an empty list, which keeps the action stream from
     * ever erroring.
     */
    private fun loadCards(): Single<CardAction> = cardsRepository
        .getCards(CardOwner.SENDER, null)
        .map { CardAction.TokensLoaded(it) as CardAction }
        .onErrorReturn { CardAction.TokensLoaded(emptyList()) }
}
