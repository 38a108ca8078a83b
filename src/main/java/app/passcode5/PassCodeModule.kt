/*
 * Koin bindings for the passcode registration screen. Each middleware and effect is a factory that
 * uses the same four type arguments as PassCodeStore, so all of them fit one MviStore. Their
 * dependencies come from elsewhere in the graph through get(). The store factory reads its initial
 * state from the parameters given at lookup, so the caller must pass a RegisterPassCodeState when
 * asking for a PassCodeStore.
 */
package app.passcode5

import app.passcode.middleware2.ActionStateFilterEffect
import app.passcode.middleware2.AnalyticsMiddleware
import app.passcode.middleware2.FinishMiddleware
import app.passcode.middleware2.GoBackMiddleware
import app.passcode.middleware2.PassCodeMiddleware
import app.passcode.middleware2.PendingActionEffect
import app.passcode.middleware2.PinRepeatMiddleware
import app.passcode.middleware2.SaveProfileMiddleware
import app.passcode.middleware2.ShortcutsSyncEffect
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.RegisterPassCodeState
import app.screen.WalletController
import org.koin.core.module.Module
import org.koin.dsl.module

object PassCodeModule {

    /**
     * Koin `factory` makes a new instance on every lookup, so two stores never share a middleware
     * instance.
     */
    val module: Module = module {

        factory { ActionStateFilterEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>() }

        factory { PendingActionEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>() }

        factory {
            PinRepeatMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>()
        }

        factory {
            // All six dependencies are resolved when the store is created; a missing binding makes
            // that lookup fail.
            SaveProfileMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(
                passCodeRepository = get(),
                appErrorHandler = get(),
                registrationAnalyticsProvider = get(),
                signUpAnalyticsProvider = get(),
                messagingRepository = get(),
                analyticsCleverTap = get()
            )
        }

        factory {
            GoBackMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>()
        }

        factory {
            PassCodeMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(
                passCodeRepository = get(),
                appErrorHandler = get(),
                registrationAnalyticsProvider = get(),
                signUpAnalyticsProvider = get(),
                analyticsCleverTap = get()
            )
        }

        factory {
            FinishMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>()
        }

        factory {
              ShortcutsSyncEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(
                shortcutsRepository = get()
              )
        }

        factory {
            // Both Amplitude parameters resolve the same WalletController binding, and the
            // explicit type argument fixes which binding get looks up.
            AnalyticsMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(
                analytics = get(),
                amplitudeRegistration = get<WalletController>(),
                amplitudeAuthorization = get<WalletController>()
            )
        }

        factory {
            // Takes the first lookup parameter as a RegisterPassCodeState; the lookup fails if no
            // parameter is given or it has another type.
            val passCodeState: RegisterPassCodeState = it.elementAt(0, RegisterPassCodeState::class)
            // Each argument is resolved by its parameter type in PassCodeStore, not by its name,
            // so biometryMiddleware is filled by the PassCodeMiddleware factory and
            // registerPassCodeCheckMiddleware by PinRepeatMiddleware.
            PassCodeStore(
                schedulersProvider = get(),
                registerPassCodeEnterInterceptMiddleware = get(),
                registerPassCodeMiddleware = get(),
                registerPassCodeSaveMiddleware = get(),
                registerPassCodeCancelMiddleWare = get(),
                registerPassCodeWhatIsItMiddleware = get(),
                setupShortcutsMiddleware = get(),
                biometryMiddleware = get(),
                registerPassCodeCheckMiddleware = get(),
                initialState = passCodeState,
                analyticsMiddleware = get(),
                stringProvider = get()
            )
        }

    }
}
