/*
 * View state carrying the activated card's PAN, which may be null.
 */
package app.card.model

import app.mvi.ViewState

data class CardActivationSuccessState(
    val cardPan: String?,
) : ViewState
