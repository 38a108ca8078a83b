/*
 * Presenter for the text screen: back press dispatches TextAction.Cleared to the store instead of
 * exiting, and the router exits only when a TextEvent.Active navigation command arrives.
 */
package text

import app.mvi.NavigationCommand
import mvi.BasePresenter
import app.di7.AppComponent
import text.state.TextAction
import text.state.TextEvent
import text.state.TextState
import app.checkout.CheckoutStore

class TextInteractor(
    private val store: CheckoutStore,
    private val router: AppComponent
) : BasePresenter<TextState, TextAction, app.mvi.Event, TextEvent>(store = store) {

    override fun onBackPressed() = true.also {
        store.dispatch(TextAction.Cleared)
    }

    override fun handleNavigation(navigationCommand: TextEvent) {
        when (navigationCommand) {
            TextEvent.Active -> router.exit()
        }
    }
}
