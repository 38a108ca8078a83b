/*
 * Maps rate-us results to router calls. A positive result exits, and a negative one makes the
 * dashboard the new root.
 */
package ratesuccess.di

import app.di7.AppComponent
import mvi.BasePresenter
import app.mvi.NavigationCommand
import app.navigation.screens.DashboardScreen
import app.navigation6.NavigationStore
import rateus.RateUsAction
import rateus.RateUsResult
import rateus.RateUsSuccessState

public class RateUsSuccessViewModel(
		private val router: AppComponent,
		store: NavigationStore,
) : BasePresenter<RateUsSuccessState, RateUsAction, app.mvi.Event, RateUsResult>(store = store) {
	override fun onBackPressed(): Boolean {
		// Back is not routed directly; it is dispatched as a dismiss action and reported as
		// handled.
		dispatch(RateUsAction.RateUsDismiss)
		return true
	}

	protected override fun handleNavigation(value: RateUsResult): Unit {
		handleCommand(command = value as RateUsResult)
	}

	private fun handleCommand(command: RateUsResult) {
		when(command) {
			RateUsResult.RateUsPositive -> {
				router.exit()
			}
			RateUsResult.RateUsNegative -> {
				router.newRootScreen(DashboardScreen())
			}
		}
	}
}
