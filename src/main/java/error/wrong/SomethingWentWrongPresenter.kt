/*
 * Presenter for the something-went-wrong screen. A back press exits through the router and returns
 * true to mark the event consumed, while navigateHome opens ChatExecutorScreen.
 */
package error.wrong

import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import mvi.BasePresenter
import error.SomethingWentWrongState
import app.residence2.ResidenceStore

class SomethingWentWrongPresenter(
    private val router: AppComponent,
    store: ResidenceStore,
) : BasePresenter<SomethingWentWrongState, Any, app.mvi.Event, Any>(store = store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun navigateHome() {
        router.navigateTo(ChatExecutorScreen())
    }
}
