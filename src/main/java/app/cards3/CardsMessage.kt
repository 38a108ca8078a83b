package app.cards3

import app.mvi.Action as Action2

/**
 * Implementations must sit in this package and module, keeping `when` checks exhaustive.
 */
sealed interface CardsMessage : Action2
