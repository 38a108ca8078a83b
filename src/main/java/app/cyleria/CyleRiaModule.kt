/*
 * Registers Koin definitions for the transfer OTP confirmation screen and builds its objects on
 * demand. A caller resolving the presenter passes the starting CyleRiaState. That state is handed
 * on as the parameter of the TransferConfirmOtpStore definition, so the store and the presenter
 * start from the same state, and the router comes from AppComponent. A separate qualified
 * definition builds the generic Presenter from the InputMethodManager and a CyleRiaStateMapper,
 * which converts state to and from its parcelable form. A last definition supplies CyleRiaState
 * itself by reading the state held by the registered StateHolder, so it only works once that
 * holder has a state.
 */
package app.cyleria

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaStateParcelable
import com.zallavo.presentation.fragments.c2c.otpconfirmation.toParcelableState
import com.zallavo.presentation.fragments.c2c.otpconfirmation.toState
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import otpstore.TransferConfirmOtpStore
import transferotp.CyleRiaAction
import transferotp.CyleRiaEvent
import transferotp.CyleRiaNavigationCommand
import transferotp.CyleRiaState

object CyleRiaModule {

    val qualifier: StringQualifier = named("CyleRiaFragment")
    /**
     * With createdAtStart false nothing is built when the module loads, and each factory below
     * creates a new instance every time it is resolved.
     */
    val module: Module = module(createdAtStart = false, {
        registerDefinitions(this)
    })

    private fun registerDefinitions(kodein: Module) {
        with(kodein) {
            // The state arrives by destructuring the parameters, so this definition must be
            // resolved with parametersOf(state); the three other constructor arguments are
            // resolved by type from the scope.
            factory { (initialState: CyleRiaState) ->
                TransferConfirmOtpStore(get(), get(), get(), initialState)
            }
            factory { parametersHolder: ParametersHolder ->
                createPresenter(this, parametersHolder)
            }
            // Only a lookup with this qualifier reaches this definition, and the parameters it
            // receives are not read.
            factory(qualifier) { parametersHolder: ParametersHolder ->
                createInputHelper(this, parametersHolder)
            }
            factory { _: ParametersHolder ->
                createPresenterState(this)
            }
        }
    }

    private fun createPresenter(
        it: Scope,
        parametersHolder: ParametersHolder
    ): CyleRiaPresenter {
        // The caller must supply the starting CyleRiaState as parameter 0; a missing or
        // differently typed parameter fails resolution.
        val initialState = parametersHolder.elementAt<CyleRiaState>(0, CyleRiaState::class)
        // Forwards the caller's state as the store's own parameter, which the destructuring
        // factory above requires.
        val store: TransferConfirmOtpStore = it.get { parametersOf(initialState) }
        val router = it.get<AppComponent>()
        return CyleRiaPresenter(
            store = store, router = router
        )
    }

    private fun createInputHelper(
        it: Scope,
        parametersHolder: ParametersHolder
    ): Presenter<
            CyleRiaState,
            CyleRiaAction,
            CyleRiaEvent,
            CyleRiaNavigationCommand,
            CyleRiaStateParcelable,
            CyleRiaPresenter
            > = createInputHelper(it.get<InputMethodManager>())


    private fun createInputHelper(
        inputMethodManager: InputMethodManager
    ): Presenter<
            CyleRiaState,
            CyleRiaAction,
            CyleRiaEvent,
            CyleRiaNavigationCommand,
            CyleRiaStateParcelable,
            CyleRiaPresenter
            > {
        return Presenter(
            stateHolder = createStateMapper(), inputMethodManager = inputMethodManager
        )
    }

    // The current state is taken from the registered state holder.
    private fun createPresenterState(it: Scope): CyleRiaState =
        extractState(it.get<StateHolder<CyleRiaState, CyleRiaStateParcelable>>())

    private fun createStateMapper() = CyleRiaStateMapper()

    private fun extractState(
        stateHolder: StateHolder<CyleRiaState, CyleRiaStateParcelable>
    ): CyleRiaState {
        // Throws NullPointerException when the holder has no state yet, so CyleRiaState must not
        // be resolved before a state has been stored.
        return stateHolder.state!!
    }

    /**
     * Conversion in both directions is delegated to the toParcelableState and toState extension
     * functions.
     */
    internal class CyleRiaStateMapper : StateHolder<CyleRiaState, CyleRiaStateParcelable>() {

        override fun toParcelable(state: CyleRiaState) = state.toParcelableState()

        override fun fromParcelable(parcelable: CyleRiaStateParcelable) = parcelable.toState()
    }
}
