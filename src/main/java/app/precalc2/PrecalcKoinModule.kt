/*
 * Registers with Koin a factory for the pre-calculation screen and one for its transfer navigation
 * handler. The screen factory expects the fragment as a definition parameter and wraps it in
 * SwipeRefreshProvider.
 */
package app.precalc2

import mvi.CommandHandler
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PrecalcKoinModule {

    /**
     * Both factories are bound under this qualifier, so callers must pass it to resolve either
     * one.
     */
    val qualifier = named("PrecalcCalculationV2")

    val module = module {

        factory<PreCalcScreen>(qualifier = qualifier) { params ->

            // The fragment itself is passed in as a definition parameter.
            PreCalcScreen(
                appLanguageProvider = get(),
                swipeRefresh = SwipeRefreshProvider(params.get())
            )
        }

        factory<CommandHandler<app.transfer.calc.TransferNavigation>>(qualifier = qualifier) {

            TransferRouter(
                router = get(),
                stringResources = get(),
                parent = PreCalcFragment::class.java,
                dorraNexSource = get(),
                resources = get(),
                env = get()
            )
        }
    }

}
