/*
 * Handles the promo code dialog's navigation. Only the Close effect exists here, and it exits
 * through the router. Back presses are intercepted and turned into an OnRetry event.
 */
package promocode

import app.di7.AppComponent
import mvi.BasePresenter
import promocodestore.Store
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent

internal class PromoCodePresenter(
    store: Store,
    private val router: AppComponent,
) : BasePresenter<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect>(store) {

    override fun handleNavigation(navigationCommand: PromoCodeEffect) {
        when (navigationCommand) {
            PromoCodeEffect.Close -> {
                router.exit()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        dispatch(PromoCodeUiEvent.OnRetry)
        // Always reports true after dispatching OnRetry, whatever the current state.
        return true
    }
}
