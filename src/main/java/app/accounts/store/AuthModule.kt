/*
 * Registers Koin factory definitions that build the accounts middlewares, a processor and the
 * AccountsStore. Each definition hands off to a private builder that resolves constructor
 * arguments from the calling scope. Because these are factories, every resolution makes a new
 * instance rather than sharing one. The store definition is the only one that reads injection
 * parameters, so it must be resolved with an AccountsState passed in.
 */
package app.accounts.store

import app.accounts.middleware.AccountDetailsMiddleware
import app.accounts.middleware.AccountStatusMiddleware
import app.accounts.middleware.AccountsAlertsMiddleware
import app.accounts.middleware.AccountsAnalyticsMiddleware
import app.accounts.middleware.AccountsRequestMiddleware
import app.accounts.middleware.CardStatusMiddleware
import app.accounts.middleware.InAppReviewMiddleware
import app.accounts.middleware.PaymentMethodsProcessor
import app.accounts.model.AccountsState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AuthModule {
    /**
     * Within each lambda the receiver is the resolving Scope and it is the ParametersHolder, and
     * both are passed unchanged to the builders.
     */
    val module = module {
        factory { createSessionStore(this, it) }
        factory { createCountryRepository(this, it) }
        factory { createPhoneRepository(this, it) }
        factory { createWalletGateway(this, it) }
        factory { createSignInRepository(this, it) }
        factory { createSecureSignIn(this, it) }
        factory { createTokenRepository(this, it) }
        factory { createSessionProvider(this, it) }
        factory { createAuthUseCase(this, it) }
    }

    /**
     * Each scope.get() resolves by the constructor parameter's type, so a type with no definition
     * makes resolving this factory fail at runtime.
     */
    private fun createSessionStore(scope: Scope, parameterHolder: ParametersHolder) =
        AccountsAnalyticsMiddleware(
            scope.get(),
        )

    private fun createCountryRepository(scope: Scope, parameterHolder: ParametersHolder) =
        AccountsRequestMiddleware(
            scope.get(),
            scope.get(),
        )

    private fun createPhoneRepository(scope: Scope, parameterHolder: ParametersHolder) =
        AccountDetailsMiddleware(
            scope.get(),
        )

    private fun createWalletGateway(scope: Scope, parameterHolder: ParametersHolder) =
        AccountsAlertsMiddleware(
            scope.get(),
        )

    private fun createSignInRepository(scope: Scope, parameterHolder: ParametersHolder) =
        CardStatusMiddleware(
            scope.get(),
            scope.get(),
        )

    private fun createSecureSignIn(scope: Scope, parameterHolder: ParametersHolder) =
        PaymentMethodsProcessor(
            scope.get(),
            scope.get(),
            scope.get(),
        )

    private fun createTokenRepository(scope: Scope, parameterHolder: ParametersHolder) =
        AccountStatusMiddleware(
            scope.get(),
        )

    private fun createSessionProvider(scope: Scope, parameterHolder: ParametersHolder) =
        InAppReviewMiddleware(
            scope.get(),
        )

    /**
     * Combines nine dependencies resolved by type with the caller-supplied AccountsState, which
     * goes last in the constructor call; resolving this definition with no parameters fails at
     * component1.
     */
    private fun createAuthUseCase(scope: Scope, parameterHolder: ParametersHolder): AccountsStore {
        // The first injection parameter is read before the scoped dependencies are resolved
        val accountsState = parameterHolder.component1<AccountsState>()
        return AccountsStore(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            accountsState,
        )
    }
}
