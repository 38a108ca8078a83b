/*
 * Presenter for the external card input screen that sends both the system back press and the Back
 * event to router.exit().
 */
package app.externalcard.di

import app.receiver.state.ReceiverCardStateOld
import app.di7.AppComponent
import app.screen2.CardScreenStore
import app.transfer3.CardInputAction
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import mvi.BasePresenter

class ExternalCardInputPresenter(
    letState: CardScreenStore,
    private val router: AppComponent,
) : BasePresenter<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent>(
    letState
) {
    /**
     * Returning true reports the back press as handled once the router has exited.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The when has no else branch, so it must cover every CardScreenEvent case.
     */
    override fun handleNavigation(command: CardScreenEvent) = when (command) {
        CardScreenEvent.Back -> {
            router.exit()
        }
    }
}
