/*
 * Builds a Koin module that supplies the card activation middleware, reducer and store as
 * factories, so every lookup creates a new instance.
 */
package app.cards.activation

import app.cards.middleware.NativeFaceDetector
import card.activation.CardActivationState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CardActivationModule {

    /**
     * Built once, when the object is first used; getModule returns this same instance every time.
     */
    private val cardActivationModule: Module = module {
        registerBeans(this)
    }

    fun getModule(): Module {
        return cardActivationModule
    }

    private fun registerBeans(module: Module) {
        with(module) {
            // middleware
            factory { createMiddleware(this, it) }

            // reducer
            factory { createReducer(this, it) }

            // store
            factory { createStore(this, it) }
        }
    }

    private fun createMiddleware(
        scope: Scope,
        params: ParametersHolder,
    ): NativeFaceDetector {
        return NativeFaceDetector(
            scope.get(),
            scope.get()
        )
    }

    private fun createReducer(
        scope: Scope,
        params: ParametersHolder
    ): CardActivationReducer {
        return CardActivationReducer()
    }

    /**
     * The store's collaborators are resolved by type from this module, but its initial state comes
     * from the first injection parameter. Callers must therefore pass a CardActivationState when
     * they request the store.
     */
    private fun createStore(
        scope: Scope,
        params: ParametersHolder
    ): CardActivationStore {
        return CardActivationStore(
            schedulersProvider = scope.get(),
            cardActivationMiddleware = scope.get(),
            cardActivationReducer = scope.get(),
            initialState = params.elementAt(0, CardActivationState::class)
        )
    }
}
