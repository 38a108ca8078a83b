/*
 * Registers Koin factories for the four sign-in middlewares and the SignInStore built from them.
 * No binding names a type explicitly, so each is keyed by the type its creator function returns.
 * SignInStore's scope.get() calls resolve its middlewares by those types. Each resolution creates
 * new instances, and the store's initial state comes from the caller as the first injection
 * parameter.
 */
package app.signin

import android.content.SharedPreferences
import app.screen.PrepareHooks
import app.screen.WalletController
import app.fenbevik.AnalyticsTrackingFeature
import app.fenbevik.RatingPromptFeature
import app.fenbevik.SignInFeature
import app.fenbevik.WalletLockFeature
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import signin.SignInIntent
import signin.SignInState

object SignInModule {
    val module: Module = module {
        defineModules(this)
    }

    private fun defineModules(module: Module) {
        module.factory { createSignInMiddleware(this, it) }
        module.factory { createPasswordResetMiddleware(this, it) }
        module.factory { createWrongCredentialsMiddleware(this, it) }
        module.factory { createAnalyticsMiddleware(this, it) }
        module.factory { createSignInStore(this, it) }
    }

    /**
     * SharedPreferences is named explicitly because the parameter type alone does not fix which
     * binding get resolves.
     */
    private fun createSignInMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) =
        SignInFeature<SignInState, SignInIntent>(
            signInRepository = scope.get(),
            appErrorHandler = scope.get(),
            sharedPreferences = scope.get<SharedPreferences>(),
        )

    private fun createPasswordResetMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) =
        WalletLockFeature<SignInState, SignInIntent>(
            signInRepository = scope.get(),
            appErrorHandler = scope.get(),
            analyticsProvider = scope.get(),
        )

    /**
     * The wrong-credentials feature needs nothing from the scope or the parameters.
     */
    private fun createWrongCredentialsMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ) =
        RatingPromptFeature<SignInState, SignInIntent>()

    /**
     * The explicit return type fixes the generic arguments, which the constructor call alone would
     * have to infer.
     */
    private fun createAnalyticsMiddleware(
        scope: Scope,
        holder: ParametersHolder,
    ): AnalyticsTrackingFeature<SignInState, SignInIntent> =
        AnalyticsTrackingFeature(
            analytics = scope.get(),
            // The hooks are resolved through the controller binding
            amplitude = scope.get<WalletController>() as PrepareHooks,
        )

    /**
     * The caller must pass the initial SignInState at index 0 of the injection parameters.
     */
    private fun createSignInStore(scope: Scope, holder: ParametersHolder): SignInStore {
        val initialState = holder.elementAt<SignInState>(0, SignInState::class)

        // Named arguments let this call list the parameters in a different order from the
        // constructor.
        return SignInStore(
            schedulersProvider = scope.get(),
            signInMiddleware = scope.get(),
            passwordResetRequestMiddleware = scope.get(),
            wrongCredentialsMiddleware = scope.get(),
            initialState = initialState,
            analyticsMiddleware = scope.get(),
        )
    }
}
