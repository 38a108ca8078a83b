/*
 * Koin definitions for the password restoration screen. The presenter factory takes a state
 * parameter and passes it on to the store it resolves. A qualified factory builds a Presenter
 * around the InputMethodManager and an anonymous StateHolder that saves and restores state through
 * the mappers. A third factory exposes the current state of a resolved StateHolder.
 */
package passwordreset.di

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import app.zenralor.state.NavigationAction
import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.ViewEvent
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import zenralor.PasswordInputStore

object PasswordRestorationModule {

    val qualifier = named("PasswordRestorationV2")

    val module = module {
        defineBeans()
    }

    private fun Module.defineBeans() {
        // Callers must supply a PasswordRestorationState as the first definition parameter. It is
        // forwarded to PasswordInputStore through parametersOf, so the store starts from that
        // state. The last get() fills the StringProvider argument.
        factory { (state: PasswordRestorationState) ->
            PasswordRestorationPresenter(
                get<AppComponent>(),
                get<PasswordInputStore> { parametersOf(state) },
                get()
            )
        }
        // The qualifier separates this Presenter binding from other Presenter definitions with the
        // same generic erasure.
        factory(qualifier) {
            get<InputMethodManager>().newStore()
        }
        factory {
            // As a factory, each resolution reads the holder's state at that moment, not a value
            // cached at registration.
            get<StateHolder<PasswordRestorationState, PasswordRestorationParcelable>>().state
        }
    }

    private fun InputMethodManager.newStore(): Presenter<PasswordRestorationState, ViewEvent, app.mvi.Event, NavigationAction, PasswordRestorationParcelable, PasswordRestorationPresenter> =
        Presenter(
            stateHolder = newStateHolder(),
            inputMethodManager = this
        )

    /**
     * The StateHolder only defines the two conversions, and both delegate to the extension mappers
     * in this package.
     */
    private fun newStateHolder() =
        object :
            StateHolder<PasswordRestorationState, PasswordRestorationParcelable>() {
            override fun toParcelable(state: PasswordRestorationState) = state.toParcelable()

            override fun fromParcelable(parcelable: PasswordRestorationParcelable) = parcelable.toState()
        }
}
