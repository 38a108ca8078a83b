/*
 * Base presenter for web page screens that turns WebPageAction navigation commands into router
 * calls, the router being the injected AppComponent.
 */
package app.webpage

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.SslWarningScreen
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import mvi.BasePresenter
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome

open class NavigationPresenter<S : app.mvi.ViewState>(
    private val router: AppComponent,
    store: MviStore<
        S,
        WebPageEvent,
        WebPageOutcome,
        WebPageAction,
        >,
) : BasePresenter<
    S,
    WebPageEvent,
    WebPageOutcome,
    WebPageAction,
    >(store = store) {

    /**
     * Back is always consumed: the router exits and true tells the caller no further handling is
     * needed.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: WebPageAction) {
        when (navigationCommand) {
            WebPageAction.Dismiss -> {
                router.exit()
            }

            // Retry opens the SSL warning screen, passing the web page fragment class.
            WebPageAction.Retry -> router.navigateTo(
                screen = SslWarningScreen(WebPageFragment::class.java),
            )
        }
    }
}
