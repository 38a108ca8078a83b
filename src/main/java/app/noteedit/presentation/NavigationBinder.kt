/*
 * Base presenter that turns back presses and LoadState commands into router calls on AppComponent.
 * A back press exits and reports itself as handled. Loaded opens ChatExecutorScreen, and Loading
 * exits.
 */
package app.noteedit.presentation

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.ChatExecutorScreen
import app.note.edit.EditEvent
import app.note.edit.EditStateBase
import app.note.edit.LoadState
import app.note.edit.SaveOutcome
import mvi.BasePresenter

open class NavigationBinder<S : EditStateBase, A : EditEvent>(
    private val router: AppComponent,
    store: MviStore<S, A, SaveOutcome, LoadState>
) : BasePresenter<S, A, SaveOutcome, LoadState>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: LoadState) {
        when(navigationCommand) {
            LoadState.Loaded -> router.navigateTo(ChatExecutorScreen())
            LoadState.Loading -> router.exit()
        }
    }
}
