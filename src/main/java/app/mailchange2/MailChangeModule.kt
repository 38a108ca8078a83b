/*
 * Koin module that wires the mail-change store. The store factory resolves the two feature
 * middlewares and a schedulers provider by type. It takes its initial state from the first
 * injection parameter. Every get yields new instances, because each binding is a factory rather
 * than a single.
 */
package app.mailchange2

import app.feature.effects.NavigationFeature
import app.feature.effects.RecordLoadingFeature
import callelio.state.CalleLioState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module
import repository.RecordRepository
import schedulers.SchedulersProvider

object MailChangeModule {
    val module: Module = module {
        // The injection parameters are passed along, but only the repository is used to build the
        // feature.
        factory { createInitMiddleware(get(), it) }
        factory { createNavigationMiddleware(get(), it) }
        // The three get() calls resolve the two factories above and a SchedulersProvider defined
        // elsewhere, while it supplies the initial state.
        factory { createStore(get(), get(), get(), it) }
    }

    private fun createInitMiddleware(repository: RecordRepository, params: ParametersHolder) =
        RecordLoadingFeature(repository)

    private fun createNavigationMiddleware(repository: RecordRepository, params: ParametersHolder) =
        NavigationFeature(repository)

    private fun createStore(
        initMiddleware: RecordLoadingFeature,
        navigationMiddleware: NavigationFeature,
        schedulers: SchedulersProvider,
        params: ParametersHolder
    ): MailChangeStore {
        // The first injection parameter must be an CalleLioState; the store cannot be
        // built without it.
        val initialState = params.elementAt<CalleLioState>(0, CalleLioState::class)
        return MailChangeStore(
            initMiddleware, navigationMiddleware, schedulers, initialState
        )
    }
}
