package app.accounts4

import mvi.Action2

/**
 * Sealed, so every wallet action can be matched exhaustively in a when.
 */
sealed interface WalletEvent : Action2
