/*
 * Koin definitions for the keypad store graph; every entry is a factory, so each lookup builds
 * fresh instances, and the store's dependencies are resolved from the same container.
 */
package ui.cardactivation

import app.cardactivation.state.BraneNoState
import middleware.CardActivationConfirmationMiddleware
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** Koin module that provides the card activation confirmation middleware, reducer and store. */
internal object CardActivationModule {

    val module: Module = module {
        factory<CardActivationConfirmationMiddleware> { createMiddleware() }
        factory<BraneNoReducer> { createReducer() }
        // Callers must pass the initial BraneNoState as a Koin parameter when requesting the
        // store; it is destructured from the parameter holder.
        factory<BraneNoStore> { (initialState: BraneNoState) ->
            createStore(initialState)
        }
    }

    /**
     * Both constructor arguments are resolved by type, so matching definitions must be loaded in
     * the container.
     */
    private fun Scope.createMiddleware(): CardActivationConfirmationMiddleware =
        CardActivationConfirmationMiddleware(
            get(),
            get()
        )

    private fun Scope.createReducer(): BraneNoReducer =
        BraneNoReducer()

    /**
     * Each get() resolves by the inferred constructor parameter type: scheduler provider, reducer,
     * then middleware.
     */
    private fun Scope.createStore(
        initialState: BraneNoState
    ): BraneNoStore = BraneNoStore(
        get(),
        get(),
        get(),
        initialState
    )
}
