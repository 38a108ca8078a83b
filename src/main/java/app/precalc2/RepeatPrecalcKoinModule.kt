/*
 * Registers with Koin, under its own qualifier, a factory for the repeat pre-calculation presenter
 * and one for the transfer navigation handler. The presenter factory requires the
 * RepeatPreCalcFragment as a definition parameter.
 */
package app.precalc2

import mvi.CommandHandler
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcFragment
import org.koin.core.qualifier.named
import org.koin.dsl.module

object RepeatPrecalcKoinModule {

    val qualifier = named("RepeatPrecalcCalculationV2")

    val module = module {

        factory<RepeatPreCalcPresenter>(qualifier = qualifier) { params ->

            // The fragment itself is passed in as a definition parameter.
            val view = params.get<RepeatPreCalcFragment>()

            RepeatPreCalcPresenter(
                owner = view,
                appLanguageProvider = get()
            )
        }

        factory<CommandHandler<app.transfer.calc.TransferNavigation>>(qualifier = qualifier) {

            // Takes the same arguments as the pre-calculation module's router, except that the
            // parent class is RepeatPreCalcFragment.
            TransferRouter(
                router = get(),
                stringResources = get(),
                parent = RepeatPreCalcFragment::class.java,
                dorraNexSource = get(),
                resources = get(),
                env = get()
            )
        }
    }

}
