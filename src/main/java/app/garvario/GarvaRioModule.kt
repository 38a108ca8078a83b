package app.garvario

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.nps.GarvaRioState
import mvi.Presenter
import mvi.StateHolder
import app.garvario.GarvaRioStore
import com.zallavo.presentation.fragments.nps.thanks.GarvaRioStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object GarvaRioModule {

    /**
     * Exposes the private qualifier so callers can resolve the qualified Presenter registered
     * below; both must use this one value.
     */
    val qualifier get() = garvaRioQualifier

    private val garvaRioQualifier = named("GarvaRio")

    private fun Scope.createPresenter(state: GarvaRioState): GarvaRioPresenter {
        // The state goes in as a Koin parameter, so each presenter gets a GarvaRioStore built for that
        // state.
        val store = get<GarvaRioStore> { parametersOf(state) }
        val router = get<AppComponent>()

        return GarvaRioPresenter(
            store = store,
            router = router
        )
    }

    private fun Scope.createState(): GarvaRioState {
        val stateHolder = get<StateHolder<GarvaRioState, GarvaRioStateParcelable>>()
        return stateHolder.unwrapState()
    }

    private fun Scope.createRepository(): Presenter<GarvaRioState, thanks.NpsThanksAction, app.mvi.Event, app.nps.GarvaRioCommand, GarvaRioStateParcelable, GarvaRioPresenter> {
        val inputMethodManager = get<InputMethodManager>()
        return buildRepository(inputMethodManager)
    }

    private fun buildRepository(
        inputMethodManager: InputMethodManager
    ): Presenter<GarvaRioState, thanks.NpsThanksAction, app.mvi.Event, app.nps.GarvaRioCommand, GarvaRioStateParcelable, GarvaRioPresenter> {
        val stateMapper = createStateMapper()
        return Presenter(stateMapper, inputMethodManager)
    }

    private fun StateHolder<GarvaRioState, GarvaRioStateParcelable>.unwrapState() = state!!

    private fun createStateMapper() = GarvaRioStateMapper()

    val moduleDeclaration = module {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) {
        module.apply {
            // The presenter receives the state as its first parameter and forwards it to the store.
            factory { (state: GarvaRioState) -> createPresenter(state) }
            // The store starts from the state the presenter's definition passes on.
            factory { (state: GarvaRioState) -> GarvaRioStore(get(), state) }
            // A factory, so every resolution reads the state from the StateHolder again rather
            // than reusing an earlier result.
            factory { createState() }
            // Only a get that passes garvaRioQualifier resolves this definition.
            factory(qualifier = garvaRioQualifier) { createRepository() }
        }
    }

    internal class GarvaRioStateMapper :
        StateHolder<GarvaRioState, GarvaRioStateParcelable>() {

        /**
         * Inside with, GarvaRioStateMappings is the nearest implicit receiver, so toState() calls
         * its extension rather than this override again.
         */
        override fun fromParcelable(parcelable: GarvaRioStateParcelable): GarvaRioState {
            return with(GarvaRioStateMappings) { parcelable.toState() }
        }

        override fun toParcelable(state: GarvaRioState): GarvaRioStateParcelable {
            return with(GarvaRioStateMappings) { state.toParcelable() }
        }
    }
}
