/*
 * Store for the cards screen that plugs the shared CardsReducer, the injected middleware and the
 * back-navigation effect into the generic MviStore, starting from the given initial state.
 */
package cards.store

import app.cards.effects2.AccountsLoadEffect
import app.cards.effects2.AnalyticsEffect
import app.cards.effects2.CardDetailsProcessor
import app.cards.effects2.CardStatusEffect
import app.cards.effects2.CardsAnalyticsEffect
import app.cards.effects2.CardsListProcessor
import app.cards.effects2.CardsLoadEffect
import app.cards.effects2.MasterLoadEffect
import app.cards.effects2.BackNavigationEffect
import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * BackNavigationEffect is a singleton referenced directly rather than injected; the middleware
 * reach MviStore as a set, which keeps this insertion order and holds a middleware listed twice
 * only once.
 */
public class CardsStore(
  schedulersProvider: SchedulersProvider,
  initialState: CardsState,
  cardsMiddleware: CardsListProcessor,
  concealmentMiddleware: CardsLoadEffect,
  freezeCardMiddleware: CardStatusEffect,
  reloadSelectedMiddleware: CardDetailsProcessor,
  cardNavigationMiddleware: AnalyticsEffect,
  refreshMiddleware: MasterLoadEffect,
  historyMiddleware: AccountsLoadEffect,
  cardsAnalyticsMiddleware: CardsAnalyticsEffect
) : MviStore<CardsState, CardsMessage, FreezeState, CardsAction>(
  schedulersProvider,
  CardsReducer,
  setOf(BackNavigationEffect, cardsMiddleware, concealmentMiddleware, freezeCardMiddleware, reloadSelectedMiddleware, cardNavigationMiddleware, refreshMiddleware, historyMiddleware, cardsAnalyticsMiddleware),
  initialState
)
