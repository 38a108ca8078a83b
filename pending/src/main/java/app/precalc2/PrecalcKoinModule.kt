package app.precalc2

import mvi.CommandHandler
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PrecalcKoinModule {

    /**
     * Both definitions below are registered under this qualifier, so every lookup has to pass it.
     */
    val qualifier = named("PrecalcCalculationV2")

    val module = module {

        // Expects a PreCalcFragment as the first parameter; it is handed on to
        // SwipeRefreshProvider.
        factory<PreCalcScreen>(qualifier = qualifier) { params ->

            // The fragment itself is passed in as a definition parameter.
            PreCalcScreen(
                appLanguageProvider = get(),
                swipeRefreshProvider = SwipeRefreshProvider(params.get())
            )
        }

        factory<CommandHandler>(qualifier = qualifier) {

            // Routes commands for PreCalcFragment.
            TransferRouter(
                appComponent = get(),
                stringProvider = get(),
                fragmentClass = PreCalcFragment::class.java,
                toggleSource = get(),
                resources = get(),
                environment2 = get()
            )
        }
    }

}
