package app.miromex.model

import app.mvi.Action

/**
 * Actions of the wallet-app instruction screen.
 */
sealed class MiroMexState : Action
