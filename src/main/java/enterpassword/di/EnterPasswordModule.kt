/*
 * Declares the Koin bindings for the enter password screen. One factory builds the view model from
 * a PasswordScreenState passed as a parameter, forwarding that state when resolving its store. A
 * qualified factory builds a Presenter whose StateHolder converts between the screen state and its
 * parcelable form, and another factory reads the current state from a StateHolder resolved from
 * the container. Each binding is a factory, so every lookup creates a new instance.
 */
package enterpassword.di

import android.view.inputmethod.InputMethodManager
import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import com.zallavo.presentation.fragments.password.EnterPasswordStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object EnterPasswordModule {

    /**
     * Callers must pass this qualifier to get the Presenter, since that factory is registered only
     * under it.
     */
    val qualifier: StringQualifier = named("EnterPasswordFragment")

    val module: Module = module {
        factory { (screenState: PasswordScreenState) ->
            EnterPasswordViewModel(
                router = get(),
                store = get { parametersOf(screenState) },
                stringProvider = get(),
                dorraNexSource = get(),
                appLanguageProvider = get()
            )
        }

        factory(qualifier = qualifier) {
            get<InputMethodManager>().newStore()
        }

        factory {
            get<StateHolder<PasswordScreenState, EnterPasswordStateParcelable>>().initialState()
        }
    }

    private fun InputMethodManager.newStore(): Presenter<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute, EnterPasswordStateParcelable, EnterPasswordViewModel> {
        return Presenter(
            stateHolder = newStateMapper(),
            inputMethodManager = this
        )
    }

    private fun StateHolder<PasswordScreenState, EnterPasswordStateParcelable>.initialState(): PasswordScreenState {
        return currentState()
    }

    private fun newStateMapper(): StateHolder<PasswordScreenState, EnterPasswordStateParcelable> {
        return EnterPasswordStateMapper()
    }

    /**
     * Both conversions delegate to toEnterPasswordParcelable and toEnterPasswordState, which map
     * the same four fields in opposite directions.
     */
    private class EnterPasswordStateMapper : StateHolder<PasswordScreenState, EnterPasswordStateParcelable>() {
        override fun toParcelable(state: PasswordScreenState): EnterPasswordStateParcelable {
            return state.toEnterPasswordParcelable()
        }

        override fun fromParcelable(parcelable: EnterPasswordStateParcelable): PasswordScreenState {
            return parcelable.toEnterPasswordState()
        }
    }
}
