/*
 * Koin module that registers the password-restoration store and its parts as factories, so each
 * resolution builds new instances. The store's factory resolves the schedulers, both effects and
 * the reducer from the container. It takes the initial state as a definition parameter, so callers
 * must pass a PasswordRestorationState when requesting the store.
 */
package zenralor

import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.ViewEvent
import schedulers.SchedulersProvider
import auth.AuthService
import effects2.NavigationErrorEffect
import effects2.RepositoryLoadEffect
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object RestoreModule {
    val module: Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {

        module.factory { buildInitMiddleware() }
        module.factory { buildPasswordMiddleware() }
        module.factory { buildPasswordInputReducer() }
        // The initial state is passed in as the first definition parameter
        module.factory { (state: PasswordRestorationState) -> buildPasswordInputStore(state) }
    }

    private fun Scope.buildInitMiddleware(): RepositoryLoadEffect<PasswordRestorationState, ViewEvent> {
        return RepositoryLoadEffect(get<AuthService>())
    }

    private fun Scope.buildPasswordMiddleware(): NavigationErrorEffect<PasswordRestorationState, ViewEvent> {
        // The second argument is resolved from the container by the constructor's inferred
        // parameter type.
        return NavigationErrorEffect(get<AuthService>(), get())
    }

    private fun Scope.buildPasswordInputReducer(): PasswordInputReducer {
        // A fresh ZenraLorReducer is created here rather than resolved from Koin; only the
        // StringProvider comes from the container.
        return PasswordInputReducer(ZenraLorReducer(), get())
    }


    private fun Scope.buildPasswordInputStore(
        state: PasswordRestorationState
    ): PasswordInputStore {
        return PasswordInputStore(
            get<SchedulersProvider>(),
            get<NavigationErrorEffect<PasswordRestorationState, ViewEvent>>(),
            get<RepositoryLoadEffect<PasswordRestorationState, ViewEvent>>(),
            get<PasswordInputReducer>(),
            state
        )
    }

}
