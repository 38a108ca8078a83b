/*
 * Registers Koin factories for the additional-actions screen: a view model, a qualified Presenter
 * and a Store. The view model factory reads an AdditionalActionsState from parameter 0 and
 * resolves its Store with that state passed on as that Store's parameter. The qualified presenter
 * is built from an InputMethodManager taken from the scope and a StateHolder that maps state to
 * and from AdditionalActionsParcelable through the mapper extensions.
 */
package app.additionalactions

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.generateqrcode.additionalactions.AdditionalActionsParcelable
import mvi.Presenter
import mvi.StateHolder
import states.AdditionalActionsState
import stores.Store
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AdditionalActionsModule {

	/**
	 * Resolving the presenter requires this qualifier, which keeps that factory apart from the
	 * unqualified view model and Store bindings.
	 */
	val qualifier = named("AdditionalActions")
	val module: Module = module { defineModule(this) }

	private fun defineModule(module: Module) {
		module.factory { createViewModel(this, it) }
		module.factory(qualifier) { createStore(this, it) }
		// The sheet's store, built from the AdditionalActionsState passed as parameter 0.
		module.factory { Store(get(), it.get()) }
	}

	private fun createViewModel(scope: Scope, holder: ParametersHolder): AdditionalActionsViewModel {
		// Anyone requesting the view model must pass the state as the first parameter; it is
		// forwarded unchanged to the Store factory.
		val state: AdditionalActionsState = holder.elementAt(0, AdditionalActionsState::class)
		return AdditionalActionsViewModel(
			scope.get(
				parameters = {
					createParametersHolder(
						state
					)
				}
			)
		)
	}

	private fun createParametersHolder(state: AdditionalActionsState): ParametersHolder {
		return parametersOf(state)
	}

	private fun createStore(
		scope: Scope,
		holder: ParametersHolder
	): Presenter<AdditionalActionsState, Any, app.mvi.Event, Any, AdditionalActionsParcelable, AdditionalActionsViewModel> {
		// The presenter's inputs come only from the scope, so no parameters have to be supplied
		// when it is requested.
		return createStoreWithInput(scope.get())
	}

	private fun createStoreWithInput(
		inputMethodManager: InputMethodManager
	): Presenter<AdditionalActionsState, Any, app.mvi.Event, Any, AdditionalActionsParcelable, AdditionalActionsViewModel> {

		return Presenter(
			createMapper(),
			inputMethodManager
		)
	}

	private fun createMapper() =
		object : StateHolder<AdditionalActionsState, AdditionalActionsParcelable>() {

			override fun toParcelable(state: AdditionalActionsState): AdditionalActionsParcelable {
				return state.toParcelable()
			}

			override fun fromParcelable(parcelable: AdditionalActionsParcelable): AdditionalActionsState {
				return parcelable.fromParcelable()
			}
		}
}
