/*
 * Registers Koin factories for the unlock screen: a LockStore built from a starting
 * UnlockScreenState plus the middlewares it uses, each typed to UnlockScreenState. Each get()
 * resolves by the declared type of its parameter, from these definitions or from other modules.
 * Because every definition is a factory, each request builds a new instance, so stores do not
 * share middleware instances.
 */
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
    val module: Module = module {
        // The caller must pass the UnlockScreenState as a parameter, for example with
        // parametersOf. That value becomes the store's initialState.
        factory { (screenState: UnlockScreenState) ->
            LockStore(
                schedulersProvider = get(),
                unlockMiddleware = get(),
                enterInterceptMiddleware = get(),
                unlockLogoutMiddleware = get(),
                unlockWithBiometryMiddleware = get(),
                setupShortcutsMiddleware = get(),
                unlockStrapiNotificationMiddleware = get(),
                logoutConfirmationMiddleware = get(),
                initMiddleware = get(),
                initialState = screenState,
                analyticsMiddleware =  get()
            )
        }
        // The repositories, error handler and duration controller come from the graph. Each must
        // be registered somewhere, or resolution fails when the store is built.
        factory {
            UnlockMiddleware<UnlockScreenState>(
                passCodeRepository = get(),
                appErrorHandler = get(),
                messagingRepository = get(),
                eventDurationController = get(),
                tokenUpdateSource = get(),
                mainRepository = get(),
                masterRepository = get(),
            )
        }
        // This middleware takes no constructor arguments, so no get() calls are needed.
        factory { FourDigitPinMiddleware<UnlockScreenState>() }
        factory {
            UnlockLogoutMiddleware<UnlockScreenState>(
                profileRepository = get(),
                passCodeRepository = get(),
                appErrorHandler = get(),
            )
        }
        factory {
            BiometryMiddleware<UnlockScreenState>(
                passCodeRepository = get(),
                appErrorHandler = get(),
            )
        }
        factory {
            ShortcutsMiddleware<UnlockScreenState>(
                shortcutsRepository = get(),
            )
        }
        factory {
            PreferenceMiddleware<UnlockScreenState>(
                mainDataRepository = get(),
                sharedPreferences = get(),
            )
        }
        factory { NavigationMiddleware<UnlockScreenState>() }
        factory {
            ColdStartMiddleware<UnlockScreenState>(
                passCodeRepository = get(),
                eventDurationController = get(),
            )
        }
        // The explicit type argument fixes which definition get resolves for the amplitude
        // parameter.
        factory {
            AnalyticsMiddleware<UnlockScreenState>(
                analytics = get(),
                amplitude = get<Amplitude>(),
            )
        }
    }
}
