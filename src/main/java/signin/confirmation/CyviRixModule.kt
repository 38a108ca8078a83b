/*
 * Registers Koin factories that build the confirmation store and its sign-in, countdown and
 * analytics middlewares, so each resolution yields a fresh instance. The store factory pulls the
 * other bindings through get() by type. It takes the initial state from the caller, so the store
 * can only be resolved with that parameter supplied.
 */
package signin.confirmation

import android.content.SharedPreferences
import app.auth2.AuthApi
import app.error.ErrorHandler
import strings.StringProvider
import schedulers.SchedulersProvider
import app.screen.PrepareHooks
import app.screen.StepActions
import app.screen.WalletController
import app.signin.middleware.AnalyticsFlushMiddleware
import app.signin.middleware.CountdownMiddleware
import app.signin.middleware.SignInMiddleware
import app.signin2.ConfirmationAction
import app.signin2.CyviRixState
import org.koin.core.module.Module
import org.koin.dsl.module

object CyviRixModule {
    val module: Module = module {
        // Resolves AuthApi, ErrorHandler and whichever SharedPreferences binding the graph holds,
        // matched by type in that order.
        factory { createCyviRixMiddleware(get(), get(), get()) }
        factory { createResendCountdownMiddleware() }
        // The PrepareHooks binding is handed to the middleware as its WalletController
        factory { createAnalyticsMiddleware(get(), get(PrepareHooks::class)) }
        // Callers must pass a CyviRixState as the first definition parameter. The remaining five
        // arguments are resolved by type, in the order that createStore declares them.
        factory { (initialState: CyviRixState) ->
            createStore(get(), get(), get(), initialState, get(), get())
        }
    }

    private fun createCyviRixMiddleware(
        authApi: AuthApi,
        errorHandler: ErrorHandler,
        cryptoPrefs: SharedPreferences
    ): SignInMiddleware<CyviRixState, ConfirmationAction> {
        return SignInMiddleware(authApi, errorHandler, cryptoPrefs)
    }

    /**
     * Built with no arguments, so each resolution gives the store its own countdown middleware.
     */
    private fun createResendCountdownMiddleware(): CountdownMiddleware<CyviRixState, ConfirmationAction> {
        return CountdownMiddleware()
    }

    private fun createAnalyticsMiddleware(
        stepActions: StepActions,
        walletController: WalletController
    ): AnalyticsFlushMiddleware<CyviRixState, ConfirmationAction> =
        AnalyticsFlushMiddleware(stepActions, walletController)

    private fun createStore(
        schedulers: SchedulersProvider,
        cyviRixMiddleware: SignInMiddleware<CyviRixState, ConfirmationAction>,
        resendCountdownMiddleware: CountdownMiddleware<CyviRixState, ConfirmationAction>,
        initialState: CyviRixState,
        analyticsMiddleware: AnalyticsFlushMiddleware<CyviRixState, ConfirmationAction>,
        stringProvider: StringProvider
    ): CyviRixStore {
        return CyviRixStore(
            schedulers,
            cyviRixMiddleware,
            resendCountdownMiddleware,
            initialState,
            analyticsMiddleware,
            stringProvider
        )
    }
}
