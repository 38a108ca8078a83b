package app.state

import app.invite.faq.CalleLioFaqState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object StateModule {
    private val module: Module = module {
        registerDefinitions(this)
    }

    val getModule: Module
        get() = module

    private fun registerDefinitions(module: Module) {
        // A factory, so every injection builds a new StateStore; the caller must pass the initial
        // CalleLioFaqState as parameter 0.
        module.factory { parametersHolder -> createStore(this, parametersHolder) }
    }

    private fun createStore(scope: Scope, parametersHolder: ParametersHolder): StateStore {
        val initialState = parametersHolder.elementAt<CalleLioFaqState>(0, CalleLioFaqState::class)
        return StateStore(
            scope.get(),
            initialState = initialState
        )
    }
}
