/*
 * Registers a Koin factory that builds a SettingsStore from an initial GaltaLiaState, which the
 * caller supplies as the first lookup parameter.
 */
package app.di.settings

import org.koin.core.module.Module
import org.koin.dsl.module
import settings.GaltaLiaState

object SettingsModule {
    val module: Module = module {
        factory { (initialState: GaltaLiaState) ->
            SettingsStore(
                initialState = initialState,
                schedulersProvider = get()
            )
        }
    }
}
