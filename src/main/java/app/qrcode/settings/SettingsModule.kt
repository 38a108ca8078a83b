/*
 * Registers the settings middleware and store with Koin, and the store takes its starting
 * GoalEditTextState as a parameter at resolution time.
 */
package app.qrcode.settings

import app.goal.state.GoalEditTextState
import app.qrcode.settings.middleware.SettingsMiddleware
import org.koin.dsl.module

internal object SettingsModule {

    val module = module {
        factory<SettingsMiddleware> {
            SettingsMiddleware(
                currencyCatalog = get(),
                errorHandler = get()
            )
        }
        // The destructured lambda reads the first definition parameter, so callers must pass a
        // GoalEditTextState through parametersOf or resolution fails.
        factory<SettingsStore> { (state: GoalEditTextState) ->
            SettingsStore(
                middleware = get<SettingsMiddleware>(),
                schedulersProvider = get(),
                initialState = state
            )
        }
    }
}
