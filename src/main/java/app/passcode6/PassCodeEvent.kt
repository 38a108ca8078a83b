package app.passcode6

import app.mvi.Action as Action2

/**
 * Sealed, so implementations must sit in this module and package; PassCodeAction is one.
 */
sealed interface PassCodeEvent : Action2
