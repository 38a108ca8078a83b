package text.state

import mvi.ViewState

/**
 * Holds the current text; equality compares only this text.
 */
data class TextState(val text: String) : ViewState
