/*
 * Assembles the card-linking store. MviStore receives a LinkCardReducer built from the string
 * provider and validator, a set holding the five effect handlers passed in, and the initial state.
 */
package app.referrals.linkcard

import app.calculator.TextValidator
import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.cards.effects.AnalyticsEffects
import app.cards.effects.LoadCardsEffects
import app.cards.effects.RecipientSearchEffects
import app.cards.effects.ReferralPollingEffects
import app.cards.effects.ReferralSubmitEffects
import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider

class LinkCardStore(
    scheduler: SchedulersProvider,
    initialState: CardScreenState,
    stringResources: StringProvider,
    credentialsValidator: TextValidator,
    initMiddleware: LoadCardsEffects,
    linkMiddleware: ReferralSubmitEffects,
    linkStatusMiddleware: ReferralPollingEffects,
    analyticsMiddleware: AnalyticsEffects,
    checkCardMiddleware: RecipientSearchEffects,
) : MviStore<
        CardScreenState,
        CardAction,
        VerificationResult,
        ScreenEffect>(
    scheduler,
    LinkCardReducer(
        stringResources = stringResources,
        credentialsValidator = credentialsValidator,
    ),
    setOf(
        initMiddleware,
        linkMiddleware,
        linkStatusMiddleware,
        analyticsMiddleware,
        checkCardMiddleware,
    ),
    initialState
) {
    /**
     * Init is dispatched on construction. The reducer returns the state unchanged for it, so any
     * work it starts comes from the effect handlers.
     */
    init {
        dispatch(CardAction.Init)
    }
}
