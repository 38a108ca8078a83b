package app.invite.model

import app.mvi.ViewState

/**
 * The mail confirmation screen's state: the address the confirmation was sent to.
 */
data class DalviRelFaqState(
    val mail: String,
) : ViewState
