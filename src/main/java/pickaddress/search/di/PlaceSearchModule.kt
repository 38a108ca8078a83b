/*
 * Registers the Koin definitions for the place search screen. The presenter factory takes the
 * initial PlaceSearchState as parameter 0 and forwards it to resolve the ZaltaFenStore. The
 * qualified factory builds the Presenter wrapper with a new state mapper. A third factory provides
 * the current PlaceSearchState by reading it from a resolved StateHolder. That factory throws when
 * the holder's state is still null.
 */
package pickaddress.search.di

import com.zallavo.presentation.fragments.pickaddress.search.PlaceSearchStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

object PlaceSearchModule {

    val qualifier: StringQualifier = named("PlaceSearchFragment")

    val module: Module = module {
        // Resolving without a PlaceSearchState as parameter 0 fails at elementAt.
        factory { createPresenter(it) }
        factory(qualifier) { createFeature(it) }
        // This factory is unqualified, so the PlaceSearchState type alone selects it.
        factory { createStateHolder(it) }
    }

    private fun createPresenterParameters(state: PlaceSearchState) = parametersOf(state)

    private fun Scope.createPresenter(
        parameters: ParametersHolder
    ): PlaceSearchPresenter {
        // The initial state is passed as the first definition parameter
        val state: PlaceSearchState = parameters.elementAt(0, PlaceSearchState::class)
        // The store comes first and is resolved with the initial state. The router comes second
        // through a plain get().
        return PlaceSearchPresenter(
            get(parameters = {
                createPresenterParameters(state)
            }),
            get()
        )
    }

    private fun Scope.createFeature(
        parameters: ParametersHolder
    ) = Presenter<
            PlaceSearchState,
            PlaceSearchAction,
            MapAction,
            Any,
            PlaceSearchStateParcelable,
            PlaceSearchPresenter>(
        stateHolder = createStateMapper(),
        inputMethodManager = get()
    )

    /**
     * The StateHolder type of get() is inferred from extractState's parameter.
     */
    private fun Scope.createStateHolder(parameters: ParametersHolder): PlaceSearchState =
        extractState(get())

    /**
     * The !! throws a NullPointerException when the holder has no state.
     */
    private fun extractState(
        stateHolder: StateHolder<PlaceSearchState, PlaceSearchStateParcelable>
    ) = stateHolder.state!!

    private fun createStateMapper() = PlaceSearchStateMapper()

    /**
     * Sends both save and restore through the converter extensions, so the two directions stay
     * symmetric.
     */
    class PlaceSearchStateMapper : StateHolder<
            PlaceSearchState,
            PlaceSearchStateParcelable>() {

        override fun toParcelable(state: PlaceSearchState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: PlaceSearchStateParcelable) =
            parcelable.fromParcelable()

    }
}
