/*
 * Two action outcomes of the card flow: dismissed or completed.
 */
package app.card.model

import app.mvi.Action

sealed class CardResult : Action {
    object Dismissed : CardResult()
    object Completed : CardResult()
}
