package app.miromex.model

import app.mvi.ViewState

/**
 * State of the wallet-app instruction screen; cardIssueFlow is true when it is shown in the card issue flow.
 */
data class MiroMexView(val cardIssueFlow: Boolean) : ViewState
