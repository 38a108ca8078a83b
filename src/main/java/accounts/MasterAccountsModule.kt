/*
 * Koin module that, under the MasterAccounts qualifier, builds a fresh list view and a fresh
 * command handler on each lookup.
 */
package accounts

import mvi.CommandHandler
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module

object MasterAccountsModule {
    val qualifier = named("MasterAccounts")

    val module: Module = module {
        defineBindings(this)
    }

    private fun defineBindings(module: Module) = module.apply {
        factory(qualifier = qualifier) { _: ParametersHolder -> AccountsListView() }
        // Both constructor arguments are resolved by type, and the cast registers the handler as
        // CommandHandler<*> for lookups under this qualifier.
        factory(qualifier = qualifier) { _: ParametersHolder ->
            AccountsCommandHandler(
                get(),
                get(),
            ) as CommandHandler<*>
        }
    }

}
