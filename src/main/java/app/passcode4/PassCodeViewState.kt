package app.passcode4

import app.mvi.ViewState

/**
 * Text fields are plain strings, and errorText is not nullable.
 */
interface PassCodeViewState : ViewState {
    val initialState: ChangePassCodeStep
    val title: String
    val subtitle: String
    val errorText: String
}
