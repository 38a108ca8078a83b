package app.promo2

import app.mvi.Action

/**
 * A single data-less state, typed as Action so it can be dispatched as an action.
 */
sealed class PromoSealedState : Action {
  object DismissedState : PromoSealedState()
}
