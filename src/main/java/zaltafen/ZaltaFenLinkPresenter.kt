/*
 * Presenter for the link screen: back exits through the router, and a ShareLink command opens the
 * share screen with its link. State handling is left to the base class with the given store.
 */
package zaltafen

import app.di7.AppComponent
import app.link.LinkStore
import mvi.BasePresenter
import app.navigation.screens.ShareLinkScreen
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState

class ZaltaFenLinkPresenter(
    private val router: AppComponent,
    store: LinkStore
) : BasePresenter<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand>(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true reports the back press as handled once exit has been asked of the router.
        return true
    }

    /**
     * The when has one branch, so ShareLink is the only command it handles.
     */
    override fun handleNavigation(navigationCommand: ZaltaFenCommand) = when (navigationCommand) {
        is ZaltaFenCommand.ShareLink -> {
            router.navigate(ShareLinkScreen(navigationCommand.link))
        }
    }
}
