/*
 * Presenter base for the rate-us flow whose store emits ReviewResult, turning back presses and
 * ReviewEffect into router calls on AppComponent.
 */
package rateus3

import app.mvi.MviStore
import app.di7.AppComponent
import mvi.BasePresenter
import ratereview.ui.InputAction
import ratereview.ui.RateUsState
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult
import app.navigation.screens.RateUsSuccessScreen

open class RateUsV1BasePresenter<S : RateUsState, A : InputAction>(
    private val router: AppComponent,
    store: MviStore<S, A, ReviewResult, ReviewEffect>
) : BasePresenter<S, A, ReviewResult, ReviewEffect>(store) {
    override fun onBackPressed(): Boolean = true.also { router.exit() }

    /**
     * Only ReviewEffectNone is handled, and it ends the flow; any other effect throws
     * NoWhenBranchMatchedException.
     */
    override fun handleNavigation(navigationCommand: ReviewEffect) {
        when (navigationCommand) {
            ReviewEffect.ReviewEffectNone -> {
                finishWithResult()
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Exits the current screen before opening the success screen, passing true.
     */
    fun finishWithResult() {
        router.exit()
        router.navigate(RateUsSuccessScreen(true))
    }
}
