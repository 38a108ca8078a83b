/*
 * View state carrying a single description string.
 */
package app.dalretec

import app.mvi.ViewState

internal data class DalreTecState(
    val dalreTecDescription: String,
) : ViewState
