/*
 * Handles the documents screen's navigation. A back press exits through the router and reports the
 * press as handled. Each flow event opens a different external URL screen: retry opens fees info,
 * start opens accounts info, cancel opens terms and stop opens the privacy policy.
 */
package app.documents2

import app.di7.AppComponent
import app.flow2.FlowEvent
import app.flow2.FlowNoop
import app.flow2.FlowRoute
import app.navigation.screens.ExternalUrlScreen
import app.navigation.store.NavigationStore
import mvi.BasePresenter

class DocumentsViewModel(
    private val router: AppComponent,
    store: NavigationStore,
) : BasePresenter<FlowNoop, FlowRoute, app.mvi.Event, FlowEvent>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: FlowEvent) {
        // The when has no else branch, so each FlowEvent value needs its own branch here.
        when (navigationCommand) {
            FlowEvent.FlowEventRetry ->
                router.navigateTo(ExternalUrlScreen.feesInfo())
            FlowEvent.FlowEventStart -> router.navigateTo(ExternalUrlScreen.accountsInfo())
            FlowEvent.FlowEventCancel -> router.navigateTo(ExternalUrlScreen.termsAndConditions())
            FlowEvent.FlowEventStop -> router.navigateTo(ExternalUrlScreen.privacyPolicy())
        }
    }

}
