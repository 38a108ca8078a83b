/*
 * Registers, through Koin, a factory for the top-up gateway view model and a factory, under the
 * "TopUpGatewayV2" qualifier, for its presenter store. The view model factory takes the screen's
 * TopUpGatewayState as its first parameter and passes it on as the parameter of its store lookup.
 * The store is built from the scope's InputMethodManager and a StateConverter that saves and
 * restores the state through the parcelable mappers.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.TopUpGatewayState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object TopUpGatewayModule {
    val qualifier = named("TopUpGatewayV2")
    /**
     * Built once, when the object is first used; declareDependencies adds both definitions to it.
     */
    val module: Module = module {
        declareDependencies(this)
    }

    private fun declareDependencies(module: Module) {
        // A factory builds a new view model on every request, so no instance is shared between
        // screens.
        module.factory {
            createViewModel(it)
        }
        module.factory(qualifier = qualifier) {
            createStoreInstance(this, it)
        }
    }

    private fun Scope.createViewModel(
        parametersHolder: ParametersHolder,
    ): TopUpGatewayViewModel {
        // Callers must pass the state at parameter index 0, for example get { parametersOf(state)
        // }.
        val state = parametersHolder.elementAt<TopUpGatewayState>(0, TopUpGatewayState::class)
        return TopUpGatewayViewModel(
            router = get(),

            store = get {
                parametersOf(state)
            },
        )
    }


    private fun createStoreInstance(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ) = scope.run {
        createStore(
            inputMethodManager = get<InputMethodManager>(),
        )
    }

    private fun createStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<TopUpGatewayState, GatewayEvent, app.mvi.Event, GatewayEffect, TopUpGatewayStateParcelable, TopUpGatewayViewModel> =
        Presenter(
            stateHolder = createStateConverter(),
            inputMethodManager = inputMethodManager,
        )

    private fun createStateConverter() = StateConverter()

    /**
     * Converts between the domain state and its parcelable form by delegating both ways to the
     * mapper functions.
     */
    private class StateConverter : StateHolder<TopUpGatewayState, TopUpGatewayStateParcelable>() {
        override fun toParcelable(state: TopUpGatewayState): TopUpGatewayStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: TopUpGatewayStateParcelable): TopUpGatewayState {
            return parcelable.fromParcelable()
        }
    }
}
