package app.lock

import app.middleware.AnalyticsMiddleware
import app.middleware.BiometryMiddleware
import app.middleware.ColdStartMiddleware
import app.middleware.FourDigitPinMiddleware
import app.middleware.NavigationMiddleware
import app.middleware.PreferenceMiddleware
import app.middleware.ShortcutsMiddleware
import app.middleware.UnlockLogoutMiddleware
import app.middleware.UnlockMiddleware
import app.screen.Amplitude
import app.unlock2.UnlockScreenState
import org.koin.core.module.Module
import org.koin.dsl.module

object UnlockModule {
    /**
     * Every binding is a factory, so each get() builds a new instance and no middleware is shared
     * between stores.
     */
    val module: Module = module {
        // The screen state is not a registered binding. Callers must pass it as a parameter, for
        // example parametersOf(state), or resolution fails.
        factory { (screenState: UnlockScreenState) ->
            LockStore(
                schedulersProvider = get(),
                reducerMiddleware = get(),
                checkPasscodeMiddleware = get(),
                errorMiddleware = get(),
                loadBiometryMiddleware = get(),
                loadShortcutsMiddleware = get(),
                loadPreferenceMiddleware = get(),
                DbEffectMiddleware = get(),
                coldStartMiddleware = get(),
                initialState = screenState,
                analyticsMiddleware =  get()
            )
        }
        factory {
            UnlockMiddleware(
                passcodeLock = get(),
                errorUseCase = get(),
                messagingService = get(),
                scope = get(),
                eventListener = get(),
                intentHandler = get(),
                logoutUseCase = get(),
            )
        }
        // Neither this nor NavigationMiddleware takes dependencies, so each is built directly.
        factory { FourDigitPinMiddleware() }
        factory {
            UnlockLogoutMiddleware(
                profileRepository = get(),
                passcodeLock = get(),
                errorUseCase = get(),
            )
        }
        factory {
            BiometryMiddleware(
                passcodeLock = get(),
                errorUseCase = get(),
            )
        }
        factory {
            ShortcutsMiddleware(
                initializerSync = get(),
            )
        }
        factory {
            PreferenceMiddleware(
                intentHandler = get(),
                sp = get(),
            )
        }
        factory { NavigationMiddleware() }
        factory {
            ColdStartMiddleware(
                passcodeLock = get(),
                scope = get(),
            )
        }
        // The explicit type argument makes sure the lookup resolves the Amplitude binding.
        factory {
            AnalyticsMiddleware(
                accountsRepository = get(),
                amplitude = get<Amplitude>(),
            )
        }
    }
}
