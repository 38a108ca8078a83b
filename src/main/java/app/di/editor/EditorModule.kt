/*
 * Registers Koin factories for the new-password success screen: two effect middlewares and the
 * EditorStore that wires them together, each built fresh on every lookup.
 */
package app.di.editor

import flow.effects.AnalyticsEffects
import flow.effects.SubmitEffects
import newpassword.state.SetNewPasswordSuccessState
import org.koin.core.module.Module
import org.koin.dsl.module

object EditorModule {
    val module: Module = module {
        factory { params ->
            SubmitEffects<SetNewPasswordSuccessState>(
                repository = get(),
                appErrorHandler = get()
            )
        }
        factory { params ->
            AnalyticsEffects<SetNewPasswordSuccessState>(
                get()
            )
        }
        // Callers must pass the initial state as the first lookup parameter, for example
        // parametersOf(state); the other dependencies resolve by type, and both middlewares come
        // from the factories above.
        factory { (initialState: SetNewPasswordSuccessState) ->
            EditorStore(
                schedulersProvider = get(),
                middleware = get(),
                initialState = initialState,
                analyticsMiddleware = get()
            )
        }
    }
}
