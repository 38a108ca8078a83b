/*
 * Registers Koin factories for the rate-us success screen: a view model and, under the
 * RateUsSuccess qualifier, a presenter. The view model requires the state as the first lookup
 * parameter and passes it on as the parameter of the NavigationStore lookup. The presenter
 * receives a new state holder that maps state through the mapper extensions. No definition for the
 * state itself is registered here.
 */
package ratesuccess.di

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import app.mvi.NavigationCommand
import app.navigation6.NavigationStore
import com.zallavo.presentation.fragments.rateussuccess.RateUsSuccessStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import rateus.RateUsAction
import rateus.RateUsResult
import rateus.RateUsSuccessState

public object RateUsSuccessModule {
	public val qualifier: StringQualifier = named("RateUsSuccess")

	public val module: Module = module {
		defineModule(module = this)
	}

	private fun defineModule(module: Module): Unit {
		// factory builds a new view model on every lookup.
		module.factory { parameters -> createViewModel(parameters) }

		module.factory(qualifier) { parameters -> createPresenter(parameters) }
	}

	private fun Scope.createViewModel(parameters: ParametersHolder): RateUsSuccessViewModel {
		// Callers must pass the state as the first parameter.
		val state: RateUsSuccessState = parameters.elementAt(0, RateUsSuccessState::class)
		val router: AppComponent = get()
		// The store is created with this state as its parameter.
		val store: NavigationStore = get {
				createParameters(state = state)
			}
		return RateUsSuccessViewModel(router, store)
	}

	private fun createParameters(state: RateUsSuccessState): ParametersHolder = parametersOf(state)

	private fun Scope.createPresenter(parameters: ParametersHolder):
			Presenter<RateUsSuccessState, RateUsAction, app.mvi.Event, RateUsResult,
			RateUsSuccessStateParcelable, RateUsSuccessViewModel> {
		// Only the input method manager comes from Koin; the state holder is built locally.
		val inputMethodManager: InputMethodManager = get()
		return providePresenter(inputMethodManager = inputMethodManager)
	}

	private fun providePresenter(inputMethodManager: InputMethodManager):
			Presenter<RateUsSuccessState, RateUsAction, app.mvi.Event, RateUsResult,
			RateUsSuccessStateParcelable, RateUsSuccessViewModel> =
			Presenter(stateHolder = newStateHolder(), inputMethodManager = inputMethodManager)

	/**
	 * A new holder per call, so no two presenters share one.
	 */
	private fun newStateHolder(): RateUsSuccessStateHolder = RateUsSuccessStateHolder()

	/**
	 * Adapts StateHolder to this screen by delegating both conversions to the mapper extensions.
	 */
	private class RateUsSuccessStateHolder : StateHolder<RateUsSuccessState, RateUsSuccessStateParcelable>() {
		override fun toParcelable(state: RateUsSuccessState): RateUsSuccessStateParcelable =
				state.toParcelable()

		override fun fromParcelable(statePossibleParcelable: RateUsSuccessStateParcelable): RateUsSuccessState =
				statePossibleParcelable.toState()
	}
}
