/*
 * Presenter base for the rate-us flow whose store emits SaveState. Back presses exit through the
 * router, and ReviewEffect is turned into navigation.
 */
package rateus3

import app.mvi.MviStore
import app.di7.AppComponent
import mvi.BasePresenter
import ratereview.ui.InputAction
import ratereview.ui.RateUsState
import ratereview.ui.ReviewEffect
import ratereview.ui.SaveState
import app.navigation.screens.RateUsSuccessScreen

open class RateUsV2BasePresenter<S : RateUsState, A : InputAction>(
    private val router: AppComponent,
    store: MviStore<S, A, SaveState, ReviewEffect>
) : BasePresenter<S, A, SaveState, ReviewEffect>(store) {
    override fun onBackPressed(): Boolean = true.also { router.exit() }

    /**
     * Unlike the V1 base, ReviewEffectNone opens the success screen with false without exiting
     * first; other effects throw.
     */
    override fun handleNavigation(navigationCommand: ReviewEffect) {
        when (navigationCommand) {
            ReviewEffect.ReviewEffectNone -> {
                router.navigate(RateUsSuccessScreen(false))
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
