/*
 * Registers Koin factories for the mail-sent screen: the concrete presenter, a generic Presenter
 * wrapper bound under a named qualifier, and a lookup of the current state. The state given to the
 * presenter factory is forwarded to resolve the AccountStore. The wrapper's StateHolder converts
 * state with the mapper functions so it can be saved and restored as a parcelable.
 */
package app.forgotpassword.mailsent

import com.zallavo.presentation.fragments.forgotpassword.mailsent.ForgotPasswordMailSentParcelable
import app.forgotpassword2.ForgotPasswordMailSentState
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object ForgotPasswordMailSentModule {
    val qualifier: StringQualifier = named("ForgotPasswordMailSent")

    val module: Module = module {
        // Callers must pass the state through parametersOf, and that same state is handed on when
        // resolving the store.
        factory { (state: ForgotPasswordMailSentState) ->
            ForgotPasswordMailSentPresenter(
                router = get(),
                stringProvider = get(),
                store = get {
                    parametersOf(state)
                }
            )
        }
        // Koin keys bindings by class and qualifier, so the qualifier keeps this Presenter binding
        // apart from other screens' Presenter factories.
        factory<Presenter<ForgotPasswordMailSentState, Any, app.mvi.Event, Any, ForgotPasswordMailSentParcelable, ForgotPasswordMailSentPresenter>>(qualifier) {
            Presenter(
                stateHolder = getStateHolder(),
                inputMethodManager = get()
            )
        }
        factory { get<StateHolder<ForgotPasswordMailSentState, ForgotPasswordMailSentParcelable>>().state }
    }

    /**
     * Builds a new anonymous StateHolder on each call, so every Presenter instance gets its own.
     */
    private fun getStateHolder(): StateHolder<ForgotPasswordMailSentState, ForgotPasswordMailSentParcelable> =
        object : StateHolder<ForgotPasswordMailSentState, ForgotPasswordMailSentParcelable>() {
            override fun toParcelable(state: ForgotPasswordMailSentState) = state.toParcelable()
            override fun fromParcelable(parcelable: ForgotPasswordMailSentParcelable) = parcelable.toState()
        }
}
