/*
 * Holds three card-action progress flags as view state, each false by default.
 */
package app.cards3

import app.mvi.ViewState

data class ActionsCardsState(
    val walletUpdateProgress: Boolean = false,
    val freezeProgress: Boolean = false,
    val unfreezeProgress: Boolean = false
) : ViewState
