package app.transfer3

import app.mvi.Action as Action2

/**
 * Marker type for the actions that the card status part of the transfer screen receives.
 */
sealed interface CardStatus : Action2
