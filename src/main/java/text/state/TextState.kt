/*
 * Text screen view state holding the current text.
 */
package text.state

import app.mvi.ViewState

data class TextState(val text: String) : ViewState
