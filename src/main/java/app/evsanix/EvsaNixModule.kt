/*
 * Registers with Koin the EvsaNix screen's objects: an EvsaNixStore, a qualified Presenter, and
 * the screen state read back from a StateHolder. The store definition takes an EvsaNixState as
 * parameter 0. It forwards that state as the only parameter when resolving the LanteVo store, and
 * uses the state's configuration to choose the navigation handler. The Presenter's state holder
 * restores a state from its parcelable form using the environment resolved from the scope.
 */
package app.evsanix

import android.view.inputmethod.InputMethodManager
import app.checkout.state.EvsaNixState
import app.checkout.state.EventWrapper
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.filter.AppSession
import com.zallavo.presentation.fragments.evsanix.EvsaNixStateParcelable
import com.zallavo.presentation.fragments.evsanix.toState
import com.zallavo.presentation.fragments.evsanix.toParcelable
import environment.Environment2
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object EvsaNixModule {
    /**
     * Qualifier of the Presenter definition, so resolving the Presenter needs this exact
     * qualifier.
     */
    val evsaNixQualifier = named("EvsaNixFragment")

    private fun Module.registerDefinitions() {
        // Callers must pass a EvsaNixState as parameter 0; resolution fails without it.
        factory { params -> createEvsaNixStore(this, params) }
        factory(evsaNixQualifier) { createInputController(this) }
        // Unqualified, so any resolution of EvsaNixState without parameters gets the StateHolder's
        // current state.
        factory {
            createStateDefinition(this)
        }
    }

    private fun createEvsaNixStore(scope: Scope, params: ParametersHolder): EvsaNixStore {
        // The state is used twice. It is forwarded to the LanteVo definition, and its
        // configuration selects the navigation handler.
        val state = params.elementAt<EvsaNixState>(0, EvsaNixState::class)
        // The store's type is taken from the constructor parameter, so this resolves a LanteVo,
        // given the state as its only parameter.
        return EvsaNixStore(
            store = scope.get(
                parameters = { createStoreParameters(state) }
            ),
            handler = scope.createHandler(state.configuration)
        )
    }

    private fun createStoreParameters(state: EvsaNixState) =
        parametersOf(state)

    private fun createInputController(scope: Scope) =
        createController(
            inputMethodManager = scope.get(),
            env = scope.get()
        )

    private fun createStateDefinition(scope: Scope): EvsaNixState =
        restoreState(
            stateHolder = scope.get()
        )

    /**
     * The environment is needed here only because restoring a EvsaNixState from its parcelable form
     * takes it as an argument.
     */
    private fun createController(
        inputMethodManager: InputMethodManager,
        env: Environment2<AppSession>
    ): Presenter<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper, EvsaNixStateParcelable, EvsaNixStore> =
        Presenter(
            stateHolder = createStateHolder(env),
            inputMethodManager = inputMethodManager
        )

    private fun restoreState(
        stateHolder: StateHolder<EvsaNixState, EvsaNixStateParcelable>
    ): EvsaNixState {
        return stateHolder.currentState()
    }

    private fun createStateHolder(env: Environment2<AppSession>): EvsaNixStateHolder {
        return EvsaNixStateHolder(env)
    }

    /**
     * Saving needs only the state, while restoring also needs the environment held in env.
     */
    private class EvsaNixStateHolder(private val env: Environment2<AppSession>): StateHolder<EvsaNixState, EvsaNixStateParcelable>() {

        override fun toParcelable(state: EvsaNixState): EvsaNixStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: EvsaNixStateParcelable): EvsaNixState {
            return parcelable.toState(env)
        }
    }

    /**
     * Loading this module adds the three factories from registerDefinitions.
     */
    val evsaNixModule = module {
        registerDefinitions()
    }
}
