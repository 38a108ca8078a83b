/*
 * Handles navigation for the BelneVel screen: back exits through the app component, and
 * navigateHome opens the chat executor screen.
 */
package belnevel

import store.EmptyStore
import mvi.BaseViewModel
import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen

class BelneVelStore(
    private val appRouter: AppComponent,
    emptyStore: EmptyStore,
) : BaseViewModel(emptyStore) {

    override fun onBackPressed(): Boolean {
        appRouter.exit()
        // Returning true reports the back press as handled.
        return true
    }

    fun navigateHome() {
        appRouter.navigateTo(screen = ChatExecutorScreen())
    }
}
