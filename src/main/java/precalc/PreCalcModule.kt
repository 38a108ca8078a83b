/*
 * Registers two factories under the "PrecalcTransactionsV2" qualifier. One builds the pre-calc
 * presenter from a PreCalcFragment passed as a parameter. The other builds its command handler,
 * bound to the interface type.
 */
package precalc

import app.di7.AppComponent
import app.transfer.calc.OperationDetailsNavigation
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import mvi.CommandHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PreCalcModule {
    val qualifier = named("PrecalcTransactionsV2")
    val module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        // The fragment is passed in as a definition parameter.
        module.factory(qualifier) { p ->
            PreCalcPresenter(
                appErrorHandler = get(),
                stringResources = get(),
                lifecycle = p.get<PreCalcFragment>().lifecycle,
                layoutManager = p.get<PreCalcFragment>().let { f -> { f.layoutManagerOrNull!! } }
            )
        }

        // Koin keys the definition by this interface type plus the qualifier, so it does not clash
        // with the presenter definition.
        module.factory<CommandHandler<OperationDetailsNavigation>>(qualifier) {
            PreCalcCommandHandler(router = get<AppComponent>())
        }
    }
}
