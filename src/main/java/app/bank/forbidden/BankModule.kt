/*
 * Registers two Koin factories: a CardActivationFeature built from an injected repository, and a
 * ForbiddenBankStore that takes its initial state as a parameter. Each resolution creates a new
 * instance.
 */
package app.bank.forbidden

import app.cardactivation.confirm.CardActivationFeature
import app.bank.forbidden.model.ForbiddenBankState
import org.koin.core.module.Module

object BankModule {

    val module = org.koin.dsl.module { declareBeans(this) }

    private fun declareBeans(module: Module) {
        // The store's middleware parameter is typed CardActivationFeature, so its get() resolves
        // to this factory.
        module.factory {
            CardActivationFeature(
                repository = get()
            )
        }
        // The initial state is passed in as the first definition parameter
        module.factory { (initialState: ForbiddenBankState) ->
            ForbiddenBankStore(
                schedulersProvider = get(),
                initialState = initialState,
                forbiddenBankMiddleware = get(),
            )
        }
    }
}
