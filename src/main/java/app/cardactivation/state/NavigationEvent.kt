package app.cardactivation.state

import app.mvi.NavigationCommand

sealed class NavigationEvent : NavigationCommand {

    /**
     * cardPan is nullable, like cardPan in BraneNoState.
     */
    data class GoToSuccess(val cardPan: String?) : NavigationEvent()
}
