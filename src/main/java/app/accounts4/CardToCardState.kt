/*
 * View state for card-to-card transfers that starts loading and not new.
 */
package app.accounts4

import app.mvi.ViewState

data class CardToCardState(
    val isNew: Boolean = false,
    val loading: Boolean = true
) : ViewState
