/*
 * Presenter for the EvriFen screen that leaves it through router.exit() on back press and when a
 * ShownState navigation command arrives; any other command is ignored.
 */
package evrifen

import mvi.BasePresenter
import app.promo2.PromoBannerState
import app.promo2.EvriFenState
import app.promo2.PromoSealedState
import promo.rate.EvriFenStore
import app.di7.AppComponent

class EvriFenInteractor(
    private val router: AppComponent,
    private val store: EvriFenStore
) : BasePresenter<EvriFenState, PromoSealedState, app.mvi.Event, PromoBannerState>(store = store) {

    /**
     * Calls exit first, then reports true.
     */
    override fun onBackPressed() = true.also {
        router.exit()
    }

    override fun handleNavigation(navigationCommand: PromoBannerState) {
        when (navigationCommand) {
            is PromoBannerState.ShownState -> {
                router.exit()
            }
        }
    }
}
