/*
 * Registers Koin definitions for the expired-password screen: a view model, a presenter under the
 * ChangeExpiredPassword qualifier, and the current state. The view model takes a state passed as
 * the first lookup parameter and forwards it as the parameter of the PasswordResetStore lookup.
 * The presenter gets a fresh state holder that converts state through the mapper extensions. The
 * state definition reads the current state from a StateHolder resolved from Koin.
 */
package passwordreset.expired.di

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import passwordreset2.PasswordResetStore
import strings.StringProvider
import com.zallavo.presentation.fragments.passwordreset.expired.ChangeExpiredPasswordParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

public object ChangeExpiredPasswordModule {
	public val qualifier: StringQualifier = named("ChangeExpiredPassword")

	public val module: Module = module {
		defineModule(module = this)
	}

	private fun defineModule(module: Module): Unit {
		// factory means each lookup builds a new instance, so nothing is shared between requests.
		module.factory { parameters -> createViewModel(parameters) }

		// Qualified, so the presenter is resolved only by name; a lookup without this qualifier
		// does not match it.
		module.factory(qualifier) { parameters -> createPresenter(parameters) }

		module.factory { parameters -> createState(parameters) }
	}

	private fun Scope.createViewModel(
			parameters: ParametersHolder,
	): ChangeExpiredPasswordViewModel {
		// The caller must pass the state as the first parameter of this lookup.
		val state: ChangeExpiredPasswordState = parameters.elementAt(0, ChangeExpiredPasswordState::class)
		val router: AppComponent = get()
		// The same state becomes the parameter of the store lookup.
		val store: PasswordResetStore = get {
				createParameters(state = state)
			}
		val stringProvider: StringProvider = get()
		return ChangeExpiredPasswordViewModel(router, store, stringProvider)
	}

	private fun createParameters(state: ChangeExpiredPasswordState): ParametersHolder = parametersOf(state)

	private fun Scope.createPresenter(
			parameters: ParametersHolder,
	): Presenter<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation,
			ChangeExpiredPasswordParcelable, ChangeExpiredPasswordViewModel> {
		val inputMethodManager: InputMethodManager = get()
		return providePresenter(inputMethodManager = inputMethodManager)
	}

	private fun Scope.createState(
			parameters: ParametersHolder,
	): ChangeExpiredPasswordState {
		// Resolved without a qualifier from whatever StateHolder definition Koin holds; the holder
		// built for the presenter is a separate object.
		val stateHolder: StateHolder<ChangeExpiredPasswordState, ChangeExpiredPasswordParcelable> = get()
		return extractState(stateHolder = stateHolder)
	}

	private fun providePresenter(inputMethodManager: InputMethodManager):
			Presenter<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation,
			ChangeExpiredPasswordParcelable, ChangeExpiredPasswordViewModel> =
			Presenter(stateHolder = newStateHolder(), inputMethodManager = inputMethodManager)

	private fun extractState(stateHolder: StateHolder<ChangeExpiredPasswordState, ChangeExpiredPasswordParcelable>):
			ChangeExpiredPasswordState = stateHolder.currentState()

	/**
	 * Each call creates a new holder, so no two presenters share one.
	 */
	private fun newStateHolder(): ChangeExpiredPasswordStateHolder = ChangeExpiredPasswordStateHolder()

	private class ChangeExpiredPasswordStateHolder : StateHolder<ChangeExpiredPasswordState,
			ChangeExpiredPasswordParcelable>() {
		override fun toParcelable(state: ChangeExpiredPasswordState): ChangeExpiredPasswordParcelable =
				state.toParcelable()

		override fun fromParcelable(statePossibleParcelable: ChangeExpiredPasswordParcelable):
				ChangeExpiredPasswordState = statePossibleParcelable.toState()
	}
}
