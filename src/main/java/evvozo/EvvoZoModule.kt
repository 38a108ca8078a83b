/*
 * Registers the EvvoZo factories with Koin. Building a presenter needs an EvvoZoState parameter.
 * That state is forwarded as a parameter when the AppStore is resolved, so whichever definition
 * supplies the store receives it. A qualified factory wraps an EvvoZoStateMapper and an
 * InputMethodManager in a Presenter. An unqualified factory hands out the state held by an
 * injected StateHolder.
 */
package evvozo

import android.view.inputmethod.InputMethodManager
import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.elmelin.EvvoZoState
import com.zallavo.presentation.fragments.evvozo.EvvoZoStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object EvvoZoModule {

    class EvvoZoStateMapper :
        StateHolder<EvvoZoState, EvvoZoStateParcelable>() {

        override fun toParcelable(state: EvvoZoState): EvvoZoStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: EvvoZoStateParcelable): EvvoZoState {
            return parcelable.fromParcelable()
        }
    }

    val qualifier = named("EvvoZo")

    private fun createStateMapper() = EvvoZoStateMapper()

    private fun createStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<EvvoZoState, ElmeLinState, app.mvi.Event, ElmeLinEvent, EvvoZoStateParcelable, EvvoZoPresenter> = Presenter(
        createStateMapper(),
        inputMethodManager,
    )

    /**
     * The !! throws NullPointerException when the holder has no state yet, so resolving an
     * EvvoZoState fails instead of yielding null.
     */
    private fun getState(stateHolder: StateHolder<EvvoZoState, EvvoZoStateParcelable>) =
        stateHolder.state!!

    private fun declareDefinitions(
        module: Module,
    ) = module.apply {
        // Destructures the first parameter as the state, so resolving needs a
        // EvvoZoState parameter.
        factory { (state: EvvoZoState) ->
            EvvoZoPresenter(
                router = get(),
                store = get(parameters = { parametersOf(state) })
            )
        }

        // This factory is reached only through the qualifier, and each lookup makes a new
        // Presenter and a new mapper.
        factory(qualifier) {
            createStore(
                inputMethodManager = get(),
            )
        }

        factory {
            getState(get())
        }
    }

    val module: Module = module(
        moduleDeclaration = EvvoZoModule::declareDefinitions,
    )
}
