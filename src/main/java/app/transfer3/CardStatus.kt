package app.transfer3

import app.mvi.Action

/**
 * Marker type for the actions that the card status part of the transfer screen receives.
 */
sealed interface CardStatus : Action
