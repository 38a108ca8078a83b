package app.promo2

import app.mvi.Action as Action2

/**
 * A single data-less state, typed as Action2 so it can be dispatched as an action.
 */
sealed class PromoSealedState : Action2 {
  object DismissedState : PromoSealedState()
}
