package app.kyc.state

import iv.ViewState

/**
 * Singleton view state that carries no data.
 */
object Empty : ViewState
