/*
 * Registers two Koin factory definitions, a navigation middleware and the account deletion view
 * model. The view model reads its initial state from the first injection parameter and takes its
 * schedulers, strings and middleware from the scope, so callers must pass an AccountDeletionState
 * when they request it.
 */
package account.deletion

import app.accountdeletion3.AccountDeletionState
import app.navigation3.NavigationEffects
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AccountDeletionModule {

    val module: Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        // A factory builds a new NavigationEffects on every lookup, so each view model gets its
        // own middleware instance.
        module.factory { createNavigationMiddleware(this, it) }

        module.factory { createViewModel(this, it) }
    }

    private fun createNavigationMiddleware(scope: Scope, params: ParametersHolder): NavigationEffects =
        NavigationEffects()

    private fun createViewModel(scope: Scope, params: ParametersHolder) = AccountDeletionViewModel(
        schedulersProvider = scope.get(),
        initialState = params.elementAt(0, AccountDeletionState::class),
        stringResources = scope.get(),
        accountDeletionNavigationMiddleware = scope.get(),
    )
}
