/*
 * Koin module that builds the residence store. Three statement features are registered as
 * factories, and the store factory takes the initial StatementState as its injection parameter.
 * The store resolves the features and a schedulers provider from the container. Because every
 * entry is a factory, each request creates new instances.
 */
package app.residence.di

import app.statement.features.StatementFetchFeature
import app.statement.features.StatementSelectionFeature
import app.statement.features.StatementSubmitFeature
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import statement.StatementState

object ResidenceModule {

    val module = module {
        declareDependencies()
    }

    private fun Module.declareDependencies() {
        // Each feature gets its two constructor arguments through get(), resolved by parameter
        // type from the loaded modules.
        factory { createInitMiddleware() }
        factory { createPeriodSelectionMiddleware() }
        factory { createSubmitMiddleware() }
        // The initial state is passed in as the first injection parameter
        factory { (initialState: StatementState) -> createResidenceStore(initialState) }
    }

    private fun Scope.createInitMiddleware(): StatementSelectionFeature =
        StatementSelectionFeature(
            get(),
            get()
        )

    private fun Scope.createPeriodSelectionMiddleware(): StatementFetchFeature =
        StatementFetchFeature(
            get(),
            get()
        )

    private fun Scope.createSubmitMiddleware(): StatementSubmitFeature =
        StatementSubmitFeature(
            get(),
            get()
        )

    /**
     * The four get() calls match the store's constructor types: the three features registered
     * above and a SchedulersProvider, which this module does not declare.
     */
    private fun Scope.createResidenceStore(initialState: StatementState): ResidenceStore =
        ResidenceStore(
            initialState,
            get(),
            get(),
            get(),
            get()
        )

}
