/*
 * Navigation commands marking the card flow as idle or processing.
 */
package app.card.model

import app.mvi.NavigationCommand

sealed class CardState : NavigationCommand {
    object Idle : CardState()
    object Processing : CardState()
}
