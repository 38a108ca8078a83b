/*
 * Wires the passcode-registration screen into Koin. One factory builds the view model from a state
 * given as a Koin parameter and passes that same state on when it resolves the store. A second
 * factory, under the RegisterPassCodeV2 qualifier, builds a generic Presenter that saves and
 * restores state through a private mapper. The Presenter is registered under the star-projected
 * type, so callers must ask for it with the qualifier.
 */
package app.passcode.register

import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.RegisterPassCodeState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object RegisterPassCodeModule {

    val qualifier = named("RegisterPassCodeV2")

    /**
     * Delegates both directions to the toParcelable and fromParcelable extensions for this state.
     */
    private class RegisterPassCodeStateMapper : StateHolder<RegisterPassCodeState, RegisterPassCodeStateParcelable>() {
        override fun toParcelable(state: RegisterPassCodeState): RegisterPassCodeStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: RegisterPassCodeStateParcelable): RegisterPassCodeState =
            parcelable.fromParcelable()
    }

    val module: Module = module {
        // Resolving this needs parametersOf with one RegisterPassCodeState, because the lambda
        // destructures it.
        factory { (state: RegisterPassCodeState) ->
            RegisterPassCodeViewModel(
                router = get(),
                registrationAnalyticsProvider = get(),
                externalActionUtils = get(),
                store = get { parametersOf(state) },
                stringProvider = get()
            )
        }
        factory<Presenter<*, *, *, *, *, *>>(qualifier) {
            Presenter<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction,
                RegisterPassCodeStateParcelable, RegisterPassCodeViewModel>(
                stateHolder = RegisterPassCodeStateMapper(),
                inputMethodManager = get()
            )
        }
    }
}
