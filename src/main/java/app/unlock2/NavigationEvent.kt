/*
 * Navigation commands for the unlock flow: the objects carry no data, while the two data classes
 * forward a serialized next action that may be null.
 */
package app.unlock2

import app.mvi.NavigationCommand

sealed class NavigationEvent : NavigationCommand {
    object NavigateBack : NavigationEvent()

    object NavigateUp : NavigationEvent()
    data class NavigateToDashboardAsRoot(val serializedNextAction: String?) : NavigationEvent()

    data class ReplaceToNextScreen(val serializedNextAction: String?) : NavigationEvent()


    object Close : NavigationEvent()
    object Finish : NavigationEvent()

    object Restart : NavigationEvent()


}
