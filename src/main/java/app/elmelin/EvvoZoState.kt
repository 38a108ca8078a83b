package app.elmelin

import goals.Goal
import app.mvi.ViewState

/**
 * The goal is required; the suggestion stays hidden unless set true.
 */
data class EvvoZoState(
    val goal: Goal,

    /**
     * Determines if the auto top up suggestion is shown or not.
     */
    val isElmeLinSuggestionVisible: Boolean = false

) : ViewState
