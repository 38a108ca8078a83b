/*
 * Builds a Koin module with one factory that creates a new AccountStore on each request. The
 * factory takes the schedulers provider from the container and the initial state from the caller's
 * parameters, whose first element must be a ForgotPasswordMailSentState.
 */
package account

import app.forgotpassword2.ForgotPasswordMailSentState
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

object AccountModule {

    private fun registerDefinitions(module: Module) {
        module.factory(definition = createAccountStore)
    }

    private val createAccountStore:
        Definition<AccountStore> = { params ->
        AccountStore(
            schedulersProvider = get(),
            initialState = params.elementAt(0, ForgotPasswordMailSentState::class)
        )
    }

    // Declared after the definition, because module() registers it right away.
    val module: Module = module(moduleDeclaration = ::registerDefinitions)
}
