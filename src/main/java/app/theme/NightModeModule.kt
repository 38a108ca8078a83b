/*
 * Registers a single shared NightModeStore as the DarkModeProvider, with its preferences and
 * context resolved from Koin.
 */
package app.theme

import appearance.DarkModeProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object NightModeModule {
    val module: Module = module {
        single<DarkModeProvider> {
            NightModeStore(
                preferences = get(),
                context = get()
            )
        }
    }
}
