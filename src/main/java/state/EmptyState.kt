package state

import app.mvi.ViewState

/**
 * State of a screen that holds no data.
 */
object EmptyState : ViewState
