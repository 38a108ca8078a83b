package app.transfer3

import app.mvi.Action as Action2

/**
 * Marker type; it adds no members to Action2.
 */
sealed interface TransferEvent : Action2
