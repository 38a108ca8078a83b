/*
 * Hands the EvsaNix screen's back press and navigation to the TypedCommandHandler chosen by
 * configuration, and passes its LanteVo store up to BasePresenter.
 */
package app.evsanix

import app.checkout.state.EvsaNixState
import app.checkout.state.EventWrapper
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.lantevo.LanteVo
import mvi.BasePresenter

class EvsaNixStore(
    store: LanteVo,
    private val handler: TypedCommandHandler<*>
) : BasePresenter<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper>(
    store = store
) {

    override fun onBackPressed(): Boolean {
        return handler.consumesBack()
    }

    override fun handleNavigation(navigationCommand: NavigationWrapper) {
        when (navigationCommand) {
            is NavigationWrapper.NavigationContainer -> {
                // Only the wrapped command is passed on, and the handler runs it only if it
                // matches the handler's type.
                handler.dispatch(navigationCommand.command)
            }
        }
    }
}
