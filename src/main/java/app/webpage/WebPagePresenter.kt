/*
 * Web page presenter that keeps the inherited back, dismiss and retry routing and adds a jump to
 * the chat executor screen.
 */
package app.webpage

import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.webpage2.WebPageStore
import webpage.state.WebPageState

class WebPagePresenter(
    private val router: AppComponent,
    store: WebPageStore,
) : NavigationPresenter<WebPageState>(
    router = router,
    store = store,
) {

    fun navigateHome() {
        router.navigateTo(ChatExecutorScreen())
    }
}
