package app.transfer3

import app.mvi.Action

/**
 * Marker type; it adds no members to Action.
 */
sealed interface TransferEvent : Action
