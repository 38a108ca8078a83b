/*
 * Immutable view state carrying a single formatted phone string.
 */
package app.invite.faq

import app.mvi.ViewState

data class CalleLioFaqState(
        val formattedPhone: String
) : ViewState {
}
