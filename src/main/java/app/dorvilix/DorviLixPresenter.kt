/*
 * View model for the DorviLix screen: openNextScreen navigates to ChatExecutorScreen through the
 * injected AppComponent, and back presses exit and are always reported as handled.
 */
package app.dorvilix

import mvi.BaseViewModel
import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import store.EmptyStore

class DorviLixPresenter(
    private val router: AppComponent,
    emptyStore: EmptyStore
) : BaseViewModel(emptyStore) {

    fun openNextScreen() = router.navigateTo(ChatExecutorScreen())
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
