/*
 * View state for activating one card with a typed code.
 */
package app.cardactivation.state

import app.payments3.CardStatus
import app.mvi.ViewState

data class BraneNoState(
    val cardId: String,
    val cardStatus: CardStatus,
    val cardPan: String?,
    val code: String = "",
    val inProgress: Boolean = false,
) : ViewState {

    /**
     * True only at exactly six characters, so a longer code also counts as incomplete.
     */
    val isCodeComplete: Boolean
        get() = code.length == 6
}
