/*
 * Welcome screen actions: going back, reporting the current page, and finishing.
 */
package welcome

import app.mvi.Action

sealed class WelcomeAction: Action{
    sealed class NavigationAction : WelcomeAction(){
        object NavigateBack: NavigationAction()
    }

    data class OnPage(
        val page: Int
    ): WelcomeAction()
    object OnFinish: WelcomeAction()
}
